package com.peltenor.util.support;

import com.peltenor.util.image.ImageEncoder;

/** The personal tab's name for ImageEncoder. */
public class BitmapEncoder extends ImageEncoder {
}
