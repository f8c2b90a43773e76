/*
 * Replaces interior pixels of a packed four-channel image, 16 bits per channel, with a weighted
 * combination of interpolated samples taken from a 7x7 grid that uses every second pixel. process
 * runs the preprocessor, and processRegions then slides the grid over a clone of that result and
 * writes each computed pixel back in place, so every region reads only preprocessed values. For
 * each region, computeCoefficients multiplies a spatial weight, a gradient weight and a curvature
 * weight for each of the eight neighbours of the grid centre, then folds these into four quadrant
 * coefficients. sampleCenter applies those coefficients to four samples produced by
 * Region.interpolate. Region holds a padded copy of the grid and supplies the averages, Sobel
 * gradients and basis-function interpolation that these steps need.
 */
package com.belvovio.search.internal.core.external.imaging.internal.bytes;

import com.belvovio.search.internal.core.external.imaging.coreexceptions.ImageFilterException;
import com.belvovio.search.internal.core.external.imaging.coreexceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.core.external.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.external.imaging.internal.collections.ByteReader;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.external.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.core.external.imaging.system.collections.Generic.ObjectList;

/**
 * The class has no instance fields; each call to process builds its own ProcessingContext and
 * Preprocessor, and only static helpers run after that.
 */
public class ImageFilter implements ImageOperation {
	/**
	 * SIGMA_POSITION divides the squared centre distance in computeWeights, SIGMA_INTENSITY
	 * divides the squared gradient magnitude in buildDerivativeWeights, and SIGMA_GRADIENT divides
	 * the squared second difference in buildCurvatureTerms; in each exp(-x / sigma), a larger
	 * sigma pushes the weight toward 1.
	 */
	private static double SIGMA_POSITION = 1981.000000001;
	private static double SIGMA_INTENSITY = 127.500000001;
	private static double SIGMA_GRADIENT = 46.000000001;

	@Override
	public final long[] process(long[] packedImage, int order, int width, int height) {
		if (packedImage == null) {
			throw new ArgumentNullException("packedImage");
		}

		ProcessingContext context = new ProcessingContext();
		Preprocessor preprocessor = new Preprocessor(context);
		// order reaches only the preprocessor. The array the preprocessor returns is changed in
		// place and is also the return value.
		final long[] preprocessed = preprocessor.apply(packedImage, order, width, height);
		// processRegions treats the preprocessed array as row-major with width * height entries.
		processRegions(preprocessed, width, height);
		return preprocessed;
	}

	/**
	 * Each region origin (x_pos, y_pos) writes exactly one pixel, at column x_pos + 5 and row
	 * y_pos + 5. For example, with width 20 the origins 0..6 fill columns 5..11, and columns 0..4
	 * and 12..19 keep their preprocessed values.
	 */
	private static void processRegions(long[] pixels, int width, int height) {
		final int ROI_SIZE = 7;

		// Seven samples at stride 2 span 13 pixels, so width - 13 origins fit. For a width or
		// height below 14 the loops never run and the preprocessed image comes back unchanged.
		int result_width = width - ROI_SIZE * 2 + 1;
		int result_height = height - ROI_SIZE * 2 + 1;

		// Regions are read from an unmodified copy while results are written in place.
		long[] pixelsCopy = (long[])pixels.clone();


		for (int y_pos = 0; y_pos < result_height; y_pos++) {
			for (int x_pos = 0; x_pos < result_width; x_pos++) {
				Region region = extractRegion(pixelsCopy, width, x_pos, y_pos);
				PackedPixel center = sampleCenter(region);

				// Packs channel0 into bits 48-63 down to channel3 in bits 0-15, the same layout
				// extractRegion unpacks. The 0xFFFF masks keep each channel from spilling into its
				// neighbour.
				pixels[center.getRow() * width + center.getColumn()] =
					(((long)center.getChannel0() & 0xFFFF) << 48) |
					(((long)center.getChannel1() & 0xFFFF) << 32) |
					(((long)center.getChannel2() & 0xFFFF) << 16) |
					(((long)center.getChannel3() & 0xFFFF)      );
			}
		}
	}

	// Samples a 7x7 grid taking every second pixel, starting at (i, j).
	private static Region extractRegion(long[] image, int width, int i, int j) {
		if (image == null) {
			throw new ArgumentNullException("image");
		}

		// Pixels are indexed [column][row], which is the order Region and validate expect.
		Pixel[][] pixels = new Pixel[7][7];

		for (int y = 0; y < 7; y++) {
			// The largest origin processRegions passes is width - 14 (and height - 14), so the
			// farthest read lands on index width - 2 and stays in bounds.
			int y_pos = j + y + y;
			for (int x = 0; x < 7; x++) {
				int x_pos = i + x + x;
				long packedPixel = image[y_pos * width + x_pos];

				pixels[x][y] = new Pixel();
				// Coordinates are pixel centres, so neighbouring samples lie 2.0 apart; Region
				// derives stepX and stepY from this spacing.
				pixels[x][y].setX((double)x_pos + 0.5);
				pixels[x][y].setY((double)y_pos + 0.5);
				// The right shift is signed, so the mask is what removes the sign bits from
				// channel0 when the packed value is negative.
				pixels[x][y].setChannel0((int)((packedPixel >> 48)) & 0xFFFF);
				pixels[x][y].setChannel1((int)((packedPixel >> 32)) & 0xFFFF);
				pixels[x][y].setChannel2((int)((packedPixel >> 16)) & 0xFFFF);
				pixels[x][y].setChannel3((int)((packedPixel      )) & 0xFFFF);
			}
		}

		return new Region(pixels);
	}

	/**
	 * Returns ten spatial weights. Index 0 is a zero placeholder, and indices 1-9 walk the padded
	 * 3x3 block row by row: (2,2), (3,2), (4,2), (2,3), (3,3), (4,3), (2,4), (3,4), (4,4).
	 * buildDerivativeWeights, buildCurvatureTerms and computeCoefficients all use this same
	 * indexing.
	 */
	private static ByteReader computeWeights(Region region) {
		if (region == null) {
			throw new ArgumentNullException("region");
		}

		final double[] center_x2 = new double[1];
		final double[] center_y2 = new double[1];
		double center_x = 0;
		double center_y = 0;

		ByteReader weight = new ByteReader();
		weight.addItem(0.0);

		// Cells are 2.0 apart, so each neighbour's offset from the origin is 0 or ±2 per axis,
		// giving dist2 = 4 for edge neighbours and 8 for diagonal ones.
		region.getCenter(3, 3, center_x2, center_y2);
		double origin_x = center_x2[0];
		double origin_y = center_y2[0];

		for (int y = 2; y < 5; y++) {
			for (int x = 2; x < 5; x++) {
				region.getCenter(x, y, center_x2, center_y2);
				center_x = center_x2[0]; center_y = center_y2[0];

				double dist2 = (center_x - origin_x) * (center_x - origin_x) + (center_y - origin_y) * (center_y - origin_y);
				weight.addItem(MathUtil.exp(-dist2 / SIGMA_POSITION));
			}
		}

		// Index 5 is the centre cell itself, with dist2 = 0 and weight 1. Zeroing it removes the
		// centre from every combined weight in computeCoefficients.
		weight.set_Item(5, 0.0);
		return weight;
	}

	/**
	 * Uses the same ten-slot layout as computeWeights. Each entry holds, per channel, exp(-g² /
	 * SIGMA_INTENSITY) of that cell's Sobel magnitude g, so a flat neighbourhood gives 1 and
	 * strong gradients give small weights.
	 */
	private static ObjectList<double[]> buildDerivativeWeights(Region region) {
		if (region == null) {
			throw new ArgumentNullException("region");
		}

		ObjectList<double[]> derivativeWeight = new ObjectList<double[]>();
		derivativeWeight.addItem(new double[4]);

		for (int y = 2; y < 5; y++) {
			for (int x = 2; x < 5; x++) {
				double[] d = region.gradientMagnitude(x, y);

				for (int i = 0; i < d.length; i++) {
					// gradientMagnitude allocates a new array on each call, so overwriting d here
					// changes nothing else.
					d[i] = MathUtil.exp(-(d[i] * d[i]) / SIGMA_INTENSITY);
				}

				derivativeWeight.addItem(d);
			}
		}

		// Zeroes the centre slot, as computeWeights does.
		derivativeWeight.set_Item(5, new double[4]);
		return derivativeWeight;
	}

	/**
	 * Takes second differences of scaled 2x2 averages through the centre along the diagonal,
	 * vertical, anti-diagonal and horizontal lines, and turns each into exp(-t² / SIGMA_GRADIENT)
	 * per channel.
	 */
	private static ObjectList<double[]> buildCurvatureTerms(Region region) {
		if (region == null) {
			throw new ArgumentNullException("region");
		}

		double[] term0 = new double[4];
		double[] term1 = new double[4];
		double[] term2 = new double[4];
		double[] term3 = new double[4];

		double[] p00 = region.averageChannels(3, 3);
		double[] p = region.averageChannels(2, 2);
		double[] p0 = region.averageChannels(4, 4);
		double[] p1 = region.averageChannels(3, 2);
		double[] p2 = region.averageChannels(3, 4);
		double[] p3 = region.averageChannels(4, 2);
		double[] p4 = region.averageChannels(2, 4);
		double[] p5 = region.averageChannels(2, 3);
		double[] p6 = region.averageChannels(4, 3);

		for (int i = 0; i < 4; i++) {
			// When a line is flat, for example all three averages equal 3.0, t is 0 and the
			// resulting weight is 1.
			term0[i] = 2.0 * p00[i] - p[i] - p0[i];
			term1[i] = 2.0 * p00[i] - p1[i] - p2[i];
			term2[i] = 2.0 * p00[i] - p3[i] - p4[i];
			term3[i] = 2.0 * p00[i] - p5[i] - p6[i];

			term0[i] = MathUtil.exp(-(term0[i] * term0[i]) / SIGMA_GRADIENT);
			term1[i] = MathUtil.exp(-(term1[i] * term1[i]) / SIGMA_GRADIENT);
			term2[i] = MathUtil.exp(-(term2[i] * term2[i]) / SIGMA_GRADIENT);
			term3[i] = MathUtil.exp(-(term3[i] * term3[i]) / SIGMA_GRADIENT);
		}

		// The order mirrors the neighbour slots so both cells on a line get that line's term:
		// (2,2) and (4,4) get term0, (3,2) and (3,4) get term1, (4,2) and (2,4) get term2, (2,3)
		// and (4,3) get term3. Paired slots share one array, so no entry may be modified
		// afterwards.
		ObjectList<double[]> curvatureTerm = new ObjectList<double[]>();
		curvatureTerm.addItem(new double[4]);
		curvatureTerm.addItem(term0);
		curvatureTerm.addItem(term1);
		curvatureTerm.addItem(term2);
		curvatureTerm.addItem(term3);
		curvatureTerm.addItem(new double[4]);
		curvatureTerm.addItem(term3);
		curvatureTerm.addItem(term2);
		curvatureTerm.addItem(term1);
		curvatureTerm.addItem(term0);

		return curvatureTerm;
	}



	/**
	 * Fills the caller's four-element arrays c1..c4 per channel. Slot i of s is the product of
	 * neighbour i's spatial, gradient and curvature weights; slots 0 and 5 stay zero.
	 */
	private static void computeCoefficients(Region region, double[] c1, double[] c2, double[] c3, double[] c4) {
		if (region == null) {
			throw new ArgumentNullException("region");
		}

		ByteReader weight = computeWeights(region);
		ObjectList<double[]> derivativeWeight = buildDerivativeWeights(region);
		ObjectList<double[]> curvatureTerm = buildCurvatureTerms(region);

		ObjectList<double[]> s = new ObjectList<double[]>();

		// Combined weight per neighbour: spatial * gradient * curvature.
		for (int i = 0; i < weight.size(); i++) {
			double w = weight.get_Item(i);
			double[] wd = derivativeWeight.get_Item(i);
			double[] ct = curvatureTerm.get_Item(i);

			double[] wdct = new double[4];
			for (int j = 0; j < 4; j++) {
				wdct[j] = w * wd[j] * ct[j];
			}

			s.addItem(wdct);
		}

		for (int channel = 0; channel < 4; channel++) {
			// Diagonal neighbours count once and edge neighbours twice, because each edge cell
			// appears in two of the quadrant sums below, so c1 + c2 + c3 + c4 = 1 per channel.
			// Example: with all eight products equal to 1, the denominator is 12 and each
			// coefficient is 3/12 = 0.25.
			double denominator0 = s.get_Item(1)[channel] + s.get_Item(3)[channel] + s.get_Item(7)[channel] + s.get_Item(9)[channel] +
							  2.0 * (s.get_Item(2)[channel] + s.get_Item(4)[channel] + s.get_Item(6)[channel] + s.get_Item(8)[channel]);

			// c1 sums the cells with larger x or y, c2 those with larger x and smaller y, c3 those
			// with smaller x and y, and c4 those with smaller x and larger y.
			c1[channel] = (s.get_Item(6)[channel] + s.get_Item(8)[channel] + s.get_Item(9)[channel]) / denominator0;
			c2[channel] = (s.get_Item(2)[channel] + s.get_Item(3)[channel] + s.get_Item(6)[channel]) / denominator0;
			c3[channel] = (s.get_Item(1)[channel] + s.get_Item(2)[channel] + s.get_Item(4)[channel]) / denominator0;
			c4[channel] = (s.get_Item(4)[channel] + s.get_Item(7)[channel] + s.get_Item(8)[channel]) / denominator0;
		}
	}

	/**
	 * The target position comes from the grid origin. The channels are a coefficient-weighted sum
	 * of four interpolated samples, floored and clamped to 0..65535.
	 */
	private static PackedPixel sampleCenter(Region region) {
		final int CENTER_X = 3;
		final int CENTER_Y = 3;

		double[] c1 = new double[4];
		double[] c2 = new double[4];
		double[] c3 = new double[4];
		double[] c4 = new double[4];

		computeCoefficients(region, c1, c2, c3, c4);

		double originX = 0.0;
		double originY = 0.0;
		final double[] originX2 = new double[1];
		final double[] originY2 = new double[1];
		// For region origin (i, j), padded cell (3,3) is input sample (2,2) at i + 4.5, so the
		// origin is (i + 5.5, j + 5.5) and floor gives column i + 5 and row j + 5.
		region.getCenter(CENTER_X, CENTER_Y, originX2, originY2);
		originX = originX2[0]; originY = originY2[0];

		// Offsets of 0 and -1 pixel make interpolate's u and v either 0.5 or 0. The (-1, -1)
		// sample has u = v = 0, where only basis0 is nonzero and equals 1, so it returns the
		// channels of cell (3,3) unchanged.
		double[] p00 = region.interpolate(CENTER_X, CENTER_Y, originX, originY);
		double[] p = region.interpolate(CENTER_X, CENTER_Y, originX - 1, originY);
		double[] p1 = region.interpolate(CENTER_X, CENTER_Y, originX - 1, originY - 1);
		double[] p2 = region.interpolate(CENTER_X, CENTER_Y, originX, originY - 1);

		PackedPixel result = new PackedPixel();

		result.setColumn(TypeUtils.toInt(MathUtil.floor(originX)));
		result.setRow(TypeUtils.toInt(MathUtil.floor(originY)));

		// c1 weights the origin sample, c4 the x - 1 sample, c3 the x - 1, y - 1 sample, and c2
		// the y - 1 sample.
		result.setChannel0(MathUtil.max(MathUtil.min(TypeUtils.toInt(MathUtil.floor(c1[0] * p00[0] + c4[0] * p[0] + c3[0] * p1[0] + c2[0] * p2[0])), 0xFFFF), 0) & 0xFFFF);
		result.setChannel1(MathUtil.max(MathUtil.min(TypeUtils.toInt(MathUtil.floor(c1[1] * p00[1] + c4[1] * p[1] + c3[1] * p1[1] + c2[1] * p2[1])), 0xFFFF), 0) & 0xFFFF);
		result.setChannel2(MathUtil.max(MathUtil.min(TypeUtils.toInt(MathUtil.floor(c1[2] * p00[2] + c4[2] * p[2] + c3[2] * p1[2] + c2[2] * p2[2])), 0xFFFF), 0) & 0xFFFF);
		result.setChannel3(MathUtil.max(MathUtil.min(TypeUtils.toInt(MathUtil.floor(c1[3] * p00[3] + c4[3] * p[3] + c3[3] * p1[3] + c2[3] * p2[3])), 0xFFFF), 0) & 0xFFFF);

		return result;
	}






	/**
	 * Holds one sampled grid in a padded layout, together with the geometry checks and the
	 * per-channel operations the filter helpers call by padded index.
	 */
	private static class Region {

		private interface BasisFunction {
			double evaluate(double u, double v);
		}

		private final double stepX;
		private final double stepY;
		/**
		 * Padded by one empty column and row at index 0: a 7x7 input becomes 8x8 with cells 1..7
		 * filled, so a padded index equals the input index + 1 and index 0 holds null.
		 */
		private final Pixel[][] pixels;

		/**
		 * gradientMagnitude indexes these as [x offset][y offset], so sobelX weighs the left and
		 * right columns by -1 and +1 with 1, 2, 1 along y; sobelY is its transpose.
		 */
		private final double[][] sobelX = new double[][] {
			new double[] {-1, -2, -1},
			new double[] {0, 0, 0},
			new double[] {1, 2, 1}
		};

		private final double[][] sobelY = new double[][] {
			new double[] {-1, 0, 1},
			new double[] {-2, 0, 2},
			new double[] {-1, 0, 1}
		};

		// Blended basis functions used by interpolate over the 3x3 neighbourhood.
		private final BasisFunction[][] basisFunctions = new BasisFunction[][] {
			new BasisFunction[] {
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis0(u, v); }},
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis1(u, v); }},
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis2(u, v); }}
			},
			new BasisFunction[] {
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis3(u, v); }},
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis4(u, v); }},
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis5(u, v); }}
			},
			new BasisFunction[] {
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis6(u, v); }},
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis7(u, v); }},
				new BasisFunction() { @Override public double evaluate(double u, double v) { return basis8(u, v); }}
			}
		};

		private static double EPSILON = 1e-9;
		private static final double LARGE_CONSTANT = 24688.140000001;

		private static final double WEIGHT_FACTOR = 2.958360001;
		private static final double AVERAGE_SCALE = 0.03;






		/**
		 * validate runs first because its size check guarantees that pixels[1][0] and
		 * pixels[0][1], which the step computation reads, exist.
		 */
		public Region(Pixel[][] pixels) {
			if (pixels == null) {
				throw new ArgumentNullException("pixels");
			}

			validate(pixels);
			// Grid spacing; regions built by extractRegion get 2.0 on both axes.
			stepX = pixels[1][0].getX() - pixels[0][0].getX();
			stepY = pixels[0][1].getY() - pixels[0][0].getY();

			int width = pixels.length;
			int height = pixels[0].length;
			this.pixels = new Pixel[width + 1][height + 1];


			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					final Pixel pixel = pixels[x][y];
					// Values are copied into new Pixel objects, so the region shares no Pixel
					// instances with the caller's array.
					this.pixels[x + 1][y + 1] = new Pixel();
					this.pixels[x + 1][y + 1].setX(pixel.getX());
					this.pixels[x + 1][y + 1].setY(pixel.getY());
					this.pixels[x + 1][y + 1].setChannel0(pixel.getChannel0());
					this.pixels[x + 1][y + 1].setChannel1(pixel.getChannel1());
					this.pixels[x + 1][y + 1].setChannel2(pixel.getChannel2());
					this.pixels[x + 1][y + 1].setChannel3(pixel.getChannel3());
				}
			}
		}






		/**
		 * Averages the padded 2x2 block starting at (x, y) and scales it by AVERAGE_SCALE; for
		 * example, four values of 100 give 3.0. x and y must be at least 1 so no null padding cell
		 * is read.
		 */
		public final double[] averageChannels(int x, int y) {
			double[] result = new double[4];

			result[0] =
				(pixels[x][y].getChannel0() +
				pixels[x + 1][y].getChannel0() +
				pixels[x][y + 1].getChannel0() +
				pixels[x + 1][y + 1].getChannel0()) / 4.0 * AVERAGE_SCALE;

			result[1] =
				(pixels[x][y].getChannel1() +
				pixels[x + 1][y].getChannel1() +
				pixels[x][y + 1].getChannel1() +
				pixels[x + 1][y + 1].getChannel1()) / 4.0 * AVERAGE_SCALE;

			result[2] =
				(pixels[x][y].getChannel2() +
				pixels[x + 1][y].getChannel2() +
				pixels[x][y + 1].getChannel2() +
				pixels[x + 1][y + 1].getChannel2()) / 4.0 * AVERAGE_SCALE;

			result[3] =
				(pixels[x][y].getChannel3() +
				pixels[x + 1][y].getChannel3() +
				pixels[x][y + 1].getChannel3() +
				pixels[x + 1][y + 1].getChannel3()) / 4.0 * AVERAGE_SCALE;

			return result;
		}

		/**
		 * Returns its result through one-element arrays. The point lies half a step past cell (x,
		 * y) on each axis, midway to (x + 1, y + 1).
		 */
		public final void getCenter(int x, int y, final double[] centerX, final double[] centerY) {
			centerX[0] = pixels[x][y].getX() + stepX / 2.0;
			centerY[0] = pixels[x][y].getY() + stepY / 2.0;
		}

		public final double[] gradientMagnitude(int x, int y) {
			double[] result = new double[4];
			// getWidth and getHeight are 6 for a 7x7 grid, so only indices 2..5 are computed and
			// anything else returns zeros.
			if (x < 2 || y < 2 || x >= getWidth() || y >= getHeight()) {
				return result;
			}

			double[] gradientx = new double[4];
			double[] gradienty = new double[4];

			for (int i = 0; i < sobelX.length; i++) {
				for (int j = 0; j < sobelX[0].length; j++) {
					// Offsets i and j run 0..2, so the blocks centre on (x, y) and read padded
					// indices x - 1 through x + 2, which stay within 1..7 for x up to 5.
					double[] channels = averageChannels(j + x - 1, i + y - 1);
					channels = averageChannels(j + x - 1, i + y - 1);
					double coeffx = sobelX[j][i];
					double coeffy = sobelY[j][i];

					for (int k = 0; k < 4; k++) {
						gradientx[k] += channels[k] * coeffx;
						gradienty[k] += channels[k] * coeffy;
					}
				}
			}

			for (int i = 0; i < 4; i++) {
				result[i] = Math.sqrt(gradientx[i] * gradientx[i] + gradienty[i] * gradienty[i]);
			}

			return result;
		}

		/**
		 * Requires at least 3x3 points and a strictly increasing grid. X must grow along the first
		 * index with Y equal within 1e-8, Y must grow along the second index with X equal within
		 * 1e-8, and the diagonal neighbour must be larger in both; otherwise it throws
		 * ImageFilterException.
		 */
		private static void validate(Pixel[][] pixels) {
			int width = pixels.length;
			int height = pixels[0].length;

			if (width < 3 || height < 3) {
				throw new ImageFilterException(StringHelper.format("The region should be at least {0} points along each axis", new Object[] {3}));
			}

			for (int x = 0; x < width - 1; x++) {
				for (int y = 0; y < height - 1; y++) {
					if (!(pixels[x][y].getX() < pixels[x + 1][y].getX() &&
						  MathUtil.abs(pixels[x][y].getY() - pixels[x + 1][y].getY()) <= 1e-8 &&
						  MathUtil.abs(pixels[x][y].getX() - pixels[x][y + 1].getX()) <= 1e-8 &&
						  pixels[x][y].getY() < pixels[x][y + 1].getY() &&
						  pixels[x][y].getX() < pixels[x + 1][y + 1].getX() &&
						  pixels[x][y].getY() < pixels[x + 1][y + 1].getY())) {
						throw new ImageFilterException("Invalid region structure");
					}
				}
			}
		}

		/**
		 * Each basis function blends two products, weighted by WEIGHT_FACTOR and 1 -
		 * WEIGHT_FACTOR. EPSILON and LARGE_CONSTANT appear in matching numerator and denominator
		 * pairs, so at u = 0, (u + EPSILON) / ((1 - u) * EPSILON + u) is 1. At u = v = 0, basis0
		 * equals 1 and the other eight equal 0.
		 */
		private static double basis0(double u, double v) {
				return (1.0 - u) * (1.0 - u) * (u + EPSILON) * (1.0 - v) * (1.0 - v) * (1.0 + v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) +
					   (1.0 + u) * (1.0 - u) * (1.0 - u) * (1.0 - v) * (1.0 - v) * (v + LARGE_CONSTANT) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		private static double basis1(double u, double v) {
						return (1.0 - u) * (1.0 - u) * (u + EPSILON) * v * (1.0 + 2.0 * v - 2.0 * v * v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) +
							   (1.0 - u) * (1.0 - u) * (1.0 + u) * v * (3.0 * v - 2.0 * v * v + (1.0 - v) * LARGE_CONSTANT) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		private static double basis2(double u, double v) {
						return -(1.0 - u) * (1.0 - u) * (u + EPSILON) * v * v * (1.0 - v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) -
								(1.0 - u) * (1.0 - u) * (1.0 + u) * v * v * (1.0 - v) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		private static double basis3(double u, double v) {
						return u * (3.0 * u - 2.0 * u * u + (1.0 - u) * EPSILON) * (1.0 - v) * (1.0 - v) * (1.0 + v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) +
							   u * (1.0 + 2.0 * u - 2.0 * u * u) * (1.0 - v) * (1.0 - v) * (v + LARGE_CONSTANT) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		private static double basis4(double u, double v) {
						return u * (3.0 * u - 2.0 * u * u + (1.0 - u) * EPSILON) * v * (1.0 + 2.0 * v - 2.0 * v * v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) +
						u * (1.0 + 2.0 * u - 2.0 * u * u) * v * (3.0 * v - 2.0 * v * v + (1.0 - v) * LARGE_CONSTANT) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		private static double basis5(double u, double v) {
						return -u * (3.0 * u - 2.0 * u * u + (1.0 - u) * EPSILON) * v * v * (1.0 - v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) -
						u * (1.0 + 2.0 * u - 2.0 * u * u) * v * v * (1.0 - v) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		private static double basis6(double u, double v) {
						return -u * u * (1.0 - u) * (1.0 - v) * (1.0 - v) * (1.0 + v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) -
						u * u * (1.0 - u) * (1.0 - v) * (1.0 - v) * (v + LARGE_CONSTANT) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		private static double basis7(double u, double v) {
						return -u * u * (1.0 - u) * v * (1.0 + 2.0 * v - 2.0 * v * v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) -
						u * u * (1.0 - u) * v * (3.0 * v - 2.0 * v * v + (1.0 - v) * LARGE_CONSTANT) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		private static double basis8(double u, double v) {
						return u * u * (1.0 - u) * v * v * (1.0 - v) * WEIGHT_FACTOR / ((1.0 - u) * EPSILON + u) +
							   u * u * (1.0 - u) * v * v * (1.0 - v) * (1.0 - WEIGHT_FACTOR) / ((1.0 - v) * LARGE_CONSTANT + v);
		}

		/**
		 * Sums the basis functions over padded cells x..x+2 and y..y+2 at the fractional offset
		 * (u, v) from cell (x, y), measured in steps. For the 8x8 padded array, x and y must lie
		 * in 1..5.
		 */
		public final double[] interpolate(int x, int y, double detectedX, double detectedY) {
			if (x < 1 || y < 1 || x + 3 > pixels.length || y + 3 > pixels[0].length) {
				throw new IndexOutOfRangeException(StringHelper.format("Indices i = {0}, j = {1} are out of range", new Object[] {x, y}));
			}
			// Only offsets greater than one step are rejected. sampleCenter's offsets of 0 and 1
			// pixel stay within the step of 2.
			if (detectedX - pixels[x][y].getX() > stepX || detectedY - pixels[x][y].getY() > stepY) {
				throw new ImageFilterException("Invalid point value");
			}

			double u = (detectedX - pixels[x][y].getX()) / stepX;
			double v = (detectedY - pixels[x][y].getY()) / stepY;

			double[] result = new double[4];

			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					Pixel pixel = pixels[x + i][y + j];
					double a = basisFunctions[i][j].evaluate(u, v);
					result[0] += a * pixel.getChannel0();
					result[1] += a * pixel.getChannel1();
					result[2] += a * pixel.getChannel2();
					result[3] += a * pixel.getChannel3();
				}
			}

			// Each channel is clamped to 0..65535, the range a 16-bit packed channel can hold.
			for (int i = 0; i < 4; i++) {
				result[i] = MathUtil.max(MathUtil.min(result[i], 65535.0), 0.0);
			}

			return result;
		}

		/**
		 * Equals the input width minus 1 (6 for a 7-wide grid); gradientMagnitude uses it as an
		 * exclusive upper bound.
		 */
		public final int getWidth() {
			return pixels.length - 2;
		}

		public final int getHeight() {
			return pixels[0].length - 2;
		}
	}

}
