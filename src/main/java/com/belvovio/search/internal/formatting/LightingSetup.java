/*
 * Configures up to four lights through LightingGl from a packed screen handle and a zoom value.
 * applyLighting picks one of five presets from the light's type and enabled flag. Each preset
 * enables its lights in turn, then sets their ambient, diffuse, specular and position. A position
 * takes x from the handle and y from CoordinateUtil.extractY, scales each by a per-light factor,
 * and derives z from the zoom value. The only state the class has is the two shared colour arrays.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.internal.ColorConstants;
import com.belvovio.search.internal.formatting.internal.ColorConverter;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.LightId;
import com.belvovio.search.internal.border.internal.LightParam;
import com.belvovio.search.internal.border.internal.LightingGl;

// The low 32 bits of the handle hold the x coordinate as float bits.
// Light parameters are set through the raw light ids 16384 to 16387 (LIGHT_0 to LIGHT_3).
final class LightingSetup {
	/**
	 * Shared by every preset and passed as-is to setParameter, so changing an entry here changes
	 * each preset that uses it.
	 */
	private static float[] WHITE_COLOR = new float[] { 1, 1, 1, 1 };
	private static float[] BLACK_COLOR = new float[] { 0, 0, 0, 1 };

	/**
	 * Type 0 maps to one light, 1 to the warm set, 3 to the bright set and 4 to the dim set. Type
	 * 2, any other value and a disabled light all fall through to the three-light set, so a
	 * disabled light still gets three lights enabled rather than none.
	 */
	public static void applyLighting(LightSource light, float zoomValue) {
		if (light.isEnabled()) {
			switch (light.getType()) {
			case 0:
				setupSingleLight(light.getHandle(), zoomValue);
				break;
			case 1:
				setupFourLightsWarm(light.getHandle(), zoomValue);
				break;
			case 3:
				setupFourLightsBright(light.getHandle(), zoomValue);
				break;
			case 4:
				setupFourLightsDim(light.getHandle(), zoomValue);
				break;
			default:
				setupThreeLights(light.getHandle(), zoomValue);
				break;
			}
		} else {
			setupThreeLights(light.getHandle(), zoomValue);
		}
	}

	/**
	 * Each light scales x and y by its own factors; with x = 2, y = 4 and zoom 10, LIGHT_0 gets
	 * (-3, -12, 10, 0) and LIGHT_1 gets (1, -2, 50, 0).
	 */
	private static void setupFourLightsBright(long screenData, float zoomValue) {
		float[] lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * -1.5f,
				CoordinateUtil.extractY(screenData) * -3.0f, zoomValue, 0.0f };
		LightingGl.enable(LightId.LIGHT_0);
		LightingGl.setParameter(16384, LightParam.AMBIENT, BLACK_COLOR);
		LightingGl.setParameter(16384, LightParam.DIFFUSE, new float[] { 0.5f, 0.5f, 0.5f, 1.0f });
		LightingGl.setParameter(16384, LightParam.SPECULAR, new float[] { 0.5f, 0.5f, 0.5f, 1.0f });
		LightingGl.setParameter(16384, LightParam.POSITION, lightPosition);

		lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * 0.5f,
				CoordinateUtil.extractY(screenData) * -0.5f, zoomValue * 5.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_1);
		LightingGl.setParameter(16385, LightParam.AMBIENT, new float[] { 0, 0, 0, 1 });
		LightingGl.setParameter(16385, LightParam.DIFFUSE, new float[] { 1.0f, 1.0f, 1.0f, 1.0f });
		LightingGl.setParameter(16385, LightParam.POSITION, lightPosition);

		// Multiplying zoom by 0 pins z at 0 for any finite zoom; a NaN or infinite zoom still
		// gives NaN.
		lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * -0.2f,
				CoordinateUtil.extractY(screenData) * 3.0f, zoomValue * 0.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_2);
		// No ambient is set for LIGHT_2 or LIGHT_3 in this preset.
		LightingGl.setParameter(16386, LightParam.DIFFUSE, WHITE_COLOR);
		LightingGl.setParameter(16386, LightParam.SPECULAR, new float[] { 0.7f, 0.7f, 0.7f, 1.0f });
		LightingGl.setParameter(16386, LightParam.POSITION, lightPosition);

		lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * -2.5f,
				CoordinateUtil.extractY(screenData) * 0.5f, zoomValue * 0.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_3);
		LightingGl.setParameter(16387, LightParam.DIFFUSE, new float[] { 0.2f, 0.2f, 0.2f, 1.0f });
		LightingGl.setParameter(16387, LightParam.SPECULAR, new float[] { 0.5f, 0.5f, 0.5f, 1.0f });
		LightingGl.setParameter(16387, LightParam.POSITION, lightPosition);
	}

	/**
	 * LIGHT_0 gives only a 0.05 ambient and a 0.3 specular here, with black diffuse; the white
	 * diffuse comes from LIGHT_1 and LIGHT_2.
	 */
	private static void setupFourLightsDim(long screenData, float zoomValue) {
		float[] lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * -0.5f,
				CoordinateUtil.extractY(screenData) * -1.5f, zoomValue, 0.0f };
		LightingGl.enable(LightId.LIGHT_0);
		LightingGl.setParameter(16384, LightParam.AMBIENT, new float[] { 0.05f, 0.05f, 0.05f, 1.0f });
		LightingGl.setParameter(16384, LightParam.DIFFUSE, BLACK_COLOR);
		LightingGl.setParameter(16384, LightParam.SPECULAR, new float[] { 0.3f, 0.3f, 0.3f, 1.0f });
		LightingGl.setParameter(16384, LightParam.POSITION, lightPosition);

		// LIGHT_1 uses x unscaled and is the only position in this class whose fourth component is
		// 1 rather than 0; with x = 2, y = 4 and zoom 10 it is (2, -2, 50, 1).
		lightPosition = new float[] { Float.intBitsToFloat((int) screenData),
				CoordinateUtil.extractY(screenData) * -0.5f, zoomValue * 5.0f, 1.0f };
		LightingGl.enable(LightId.LIGHT_1);
		LightingGl.setParameter(16385, LightParam.AMBIENT, new float[] { 0.1f, 0.1f, 0.1f, 1.0f });
		LightingGl.setParameter(16385, LightParam.DIFFUSE, WHITE_COLOR);
		LightingGl.setParameter(16385, LightParam.SPECULAR, new float[] { 0.1f, 0.1f, 0.1f, 1.0f });
		LightingGl.setParameter(16385, LightParam.POSITION, lightPosition);

		lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * -0.5f,
				CoordinateUtil.extractY(screenData) * 3.0f, zoomValue * -1.5f, 0.0f };
		LightingGl.enable(LightId.LIGHT_2);
		LightingGl.setParameter(16386, LightParam.DIFFUSE, WHITE_COLOR);
		LightingGl.setParameter(16386, LightParam.SPECULAR, new float[] { 0.1f, 0.1f, 0.1f, 1.0f });
		LightingGl.setParameter(16386, LightParam.POSITION, lightPosition);

		lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * -2.5f,
				CoordinateUtil.extractY(screenData) * -2.0f, zoomValue * 0.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_3);
		// LIGHT_3 gets only diffuse and position in this preset, with no ambient or specular set.
		LightingGl.setParameter(16387, LightParam.DIFFUSE, new float[] { 0.4f, 0.4f, 0.4f, 1.0f });
		LightingGl.setParameter(16387, LightParam.POSITION, lightPosition);
	}

	/**
	 * Enables and configures only LIGHT_0; nothing here disables LIGHT_1 to LIGHT_3, so any of
	 * them enabled by an earlier preset call stay as they were.
	 */
	private static void setupSingleLight(long screenData, float zoomValue) {
		// With x = 2, y = 4 and zoom 10 the position is (-1, -6, 20, 0).
		float[] lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * -0.5f,
				CoordinateUtil.extractY(screenData) * -1.5f, zoomValue * 2.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_0);
		LightingGl.setParameter(16384, LightParam.AMBIENT, new float[] { 0.3f, 0.3f, 0.3f, 1.0f });
		LightingGl.setParameter(16384, LightParam.DIFFUSE, WHITE_COLOR);
		LightingGl.setParameter(16384, LightParam.SPECULAR, new float[] { 0.4f, 0.4f, 0.4f, 1.0f });
		LightingGl.setParameter(16384, LightParam.POSITION, lightPosition);
	}

	private static void setupFourLightsWarm(long screenData, float zoomValue) {
		// The fill colour is converted again on each call and used only as LIGHT_1's diffuse.
		float[] lightDiffuse = ColorConverter.toFloatArray(ColorConstants.FILL_LIGHT_COLOR);
		// Multiplying x and y by 0 puts LIGHT_0 on the z axis at (0, 0, 3 * zoom, 0) for finite x
		// and y; a negative x gives -0, and a NaN or infinite one gives NaN.
		float[] lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * 0.0f,
				CoordinateUtil.extractY(screenData) * 0.0f, zoomValue * 3.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_0);
		// LIGHT_0 here uses 0.1 as the fourth component of its ambient and diffuse, where every
		// other ambient and diffuse in the class uses 1.
		LightingGl.setParameter(16384, LightParam.AMBIENT, new float[] { 0.2f, 0.2f, 0.2f, 0.1f });
		LightingGl.setParameter(16384, LightParam.DIFFUSE, new float[] { 0.6f, 0.6f, 0.6f, 0.1f });
		LightingGl.setParameter(16384, LightParam.SPECULAR, BLACK_COLOR);
		LightingGl.setParameter(16384, LightParam.POSITION, lightPosition);

		// LIGHT_1 and LIGHT_2 match setupThreeLights exactly; LIGHT_1 negates x and doubles y with
		// the sign flipped at z 0, so x = 2 and y = 4 give (-2, -8, 0, 0).
		lightPosition = new float[] { -Float.intBitsToFloat((int) screenData),
				CoordinateUtil.extractY(screenData) * -2.0f, 0.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_1);
		LightingGl.setParameter(16385, LightParam.DIFFUSE, lightDiffuse);
		LightingGl.setParameter(16385, LightParam.SPECULAR, BLACK_COLOR);
		LightingGl.setParameter(16385, LightParam.POSITION, lightPosition);

		lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * 0.0f,
				CoordinateUtil.extractY(screenData) * 4.0f, zoomValue * -3.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_2);
		LightingGl.setParameter(16386, LightParam.DIFFUSE, WHITE_COLOR);
		LightingGl.setParameter(16386, LightParam.SPECULAR, BLACK_COLOR);
		LightingGl.setParameter(16386, LightParam.POSITION, lightPosition);

		// LIGHT_3 sits at (0, -y, zoom, 0) for finite x, so y = 4 and zoom 10 give (0, -4, 10, 0).
		lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * 0.0f,
				-CoordinateUtil.extractY(screenData), zoomValue, 0.0f };
		LightingGl.enable(LightId.LIGHT_3);
		LightingGl.setParameter(16387, LightParam.AMBIENT, BLACK_COLOR);
		LightingGl.setParameter(16387, LightParam.DIFFUSE, new float[] { 0.1f, 0.1f, 0.1f, 1.0f });
		LightingGl.setParameter(16387, LightParam.SPECULAR, new float[] { 0.5f, 0.5f, 0.5f, 1.0f });
		LightingGl.setParameter(16387, LightParam.POSITION, lightPosition);
	}

	/**
	 * Enables LIGHT_0 to LIGHT_2 only and never touches LIGHT_3, so a LIGHT_3 enabled by an
	 * earlier four-light preset call is not turned off here.
	 */
	private static void setupThreeLights(long screenData, float zoomValue) {
		float[] lightDiffuse = ColorConverter.toFloatArray(ColorConstants.FILL_LIGHT_COLOR);
		// With zoom 10 and finite x and y, LIGHT_0 sits at (0, 0, 20, 0).
		float[] lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * 0.0f,
				CoordinateUtil.extractY(screenData) * 0.0f, zoomValue * 2.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_0);
		LightingGl.setParameter(16384, LightParam.AMBIENT, new float[] { 0.2f, 0.2f, 0.2f, 1.0f });
		LightingGl.setParameter(16384, LightParam.DIFFUSE, new float[] { 0.8f, 0.8f, 0.8f, 1.0f });
		LightingGl.setParameter(16384, LightParam.SPECULAR, new float[] { 0.1f, 0.1f, 0.1f, 1.0f });
		LightingGl.setParameter(16384, LightParam.POSITION, lightPosition);

		lightPosition = new float[] { -Float.intBitsToFloat((int) screenData),
				CoordinateUtil.extractY(screenData) * -2.0f, 0.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_1);
		LightingGl.setParameter(16385, LightParam.DIFFUSE, lightDiffuse);
		LightingGl.setParameter(16385, LightParam.SPECULAR, BLACK_COLOR);
		LightingGl.setParameter(16385, LightParam.POSITION, lightPosition);

		lightPosition = new float[] { Float.intBitsToFloat((int) screenData) * 0.0f,
				CoordinateUtil.extractY(screenData) * 4.0f, zoomValue * -3.0f, 0.0f };
		LightingGl.enable(LightId.LIGHT_2);
		LightingGl.setParameter(16386, LightParam.DIFFUSE, WHITE_COLOR);
		LightingGl.setParameter(16386, LightParam.SPECULAR, BLACK_COLOR);
		LightingGl.setParameter(16386, LightParam.POSITION, lightPosition);
	}
}
