/*
 * Builds ICC colour profiles: one from the "rswop.icm" resource loaded through ResourceLoader, and
 * one from the sRGB profile data supplied by the Java platform. Each call returns a new
 * IccProfile.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.imaging.private_.icc.IccProfile;
import com.belvovio.search.internal.imaging.private_.io.MemoryStream;
import com.belvovio.search.internal.imaging.private_.io.OutputStream2;
import com.belvovio.search.internal.imaging.private_.ms.core.resources.ResourceLoader;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * Holds ICC profiles to correct color.
 */
public class ColorProfiles {

    /**
     * Read once when the class loads. Each createSrgbProfile call wraps this same array in a new
     * MemoryStream.
     */
    private static final byte[] iccData = ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();

    /**
     * Creates the color profile stored in the rswop.icm resource.
     */
    public static IccProfile createRswopProfile() {
        return new IccProfile(loadProfileResource("rswop.icm"));
    }

    /**
     * Creates sRgb IEC61966-2.1 color profile.
     */
    public static IccProfile createSrgbProfile() {
        return new IccProfile(new MemoryStream(iccData));
    }

    /**
     * Resources are looked up under the "System.Drawing" group name.
     */
    private static OutputStream2 loadProfileResource(String resourceName) {
        return ResourceLoader.loadResource("System.Drawing", resourceName);
    }
}
