/*
 * Blurs a grid of four-channel integer pixels in place with a separable Gaussian. createKernel
 * builds an odd-length weight array from a radius. blur runs one pass along the first index with
 * the radiusX kernel, then one along the second index with the radiusY kernel. Each pass divides
 * by the sum of the weights that fell inside the grid, so border pixels are not darkened.
 */
package com.belvovio.search.internal.c.a.t.private_.smoothing;

public class GaussianBlur
{
    private static float[] createKernel(float radius)
    {
        // Length is ceil(2 * radius), raised to odd. Radius 2.5 gives 5 taps, sigma (6 / 2) / 3 =
        // 1 and offsets -2 to 2; radius 0 gives one tap of 1, which leaves pixels unchanged.
        int size = (int) Math.ceil(radius * 2);
        if (size % 2 == 0) size++;
        float sigma = ((size + 1) / 2) / 3F;
        float[] kernel = new float[size];
        for (int i = 0, x = -((kernel.length + 1) / 2) + 1; i < kernel.length; i++, x++)
        {
            if (x == 0)
                kernel[i] = 1;
            else
                kernel[i] = (float) Math.pow(Math.E, -((x * x) / (2F * sigma * sigma)));
        }
        return kernel;
    }
    
    /**
     * Expects a non-empty rectangular grid whose pixels hold at least four channels; each pass
     * replaces the pixel arrays rather than editing them.
     */
    public static void blur(int[][][] pixels, float radiusX, float radiusY)
    {
        {
            float[] kernel = createKernel(radiusX);
            // p is the center tap, so tap j reads the neighbour j - p away; p is 2 for 5 taps.
            int p = (1 + kernel.length) / 2 - 1;
            for (int x = 0; x < pixels[0].length; x++)
            {
                int[][] temp = new int[pixels.length][4];
                for (int i = 0; i < pixels.length; i++)
                {
                    float sum = 0F;
                    for (int j = 0; j < kernel.length; j++)
                    {
                        int n = i + j - p;
                        if (n >= 0 && n < pixels.length)
                        {
                            // Compound assignment truncates the running total to int after each
                            // tap.
                            temp[i][0] += pixels[n][x][0] * kernel[j];
                            temp[i][1] += pixels[n][x][1] * kernel[j];
                            temp[i][2] += pixels[n][x][2] * kernel[j];
                            temp[i][3] += pixels[n][x][3] * kernel[j];
                            sum += kernel[j];
                        }
                    }
                    // The center tap, weight 1, always lies inside the grid, so sum is at least 1.
                    temp[i][0] /= sum;
                    temp[i][1] /= sum;
                    temp[i][2] /= sum;
                    temp[i][3] /= sum;
                }
                // Results are written only after the whole line is done, so every tap above read
                // unblurred input.
                for (int i = 0; i < pixels.length; i++)
                    pixels[i][x] = temp[i];
            }
        }
        {
            float[] kernel = createKernel(radiusY);
            int p = (1 + kernel.length) / 2 - 1;
            for (int x = 0; x < pixels.length; x++)
            {
                int[][] temp = new int[pixels[0].length][4];
                for (int i = 0; i < pixels[0].length; i++)
                {
                    float sum = 0F;
                    for (int j = 0; j < kernel.length; j++)
                    {
                        int n = i + j - p;
                        if (n >= 0 && n < pixels[0].length)
                        {
                            temp[i][0] += pixels[x][n][0] * kernel[j];
                            temp[i][1] += pixels[x][n][1] * kernel[j];
                            temp[i][2] += pixels[x][n][2] * kernel[j];
                            temp[i][3] += pixels[x][n][3] * kernel[j];
                            sum += kernel[j];
                        }
                    }
                    temp[i][0] /= sum;
                    temp[i][1] /= sum;
                    temp[i][2] /= sum;
                    temp[i][3] /= sum;
                }
                for (int i = 0; i < pixels[0].length; i++)
                    pixels[x][i] = temp[i];
            }
        }
    }
}
