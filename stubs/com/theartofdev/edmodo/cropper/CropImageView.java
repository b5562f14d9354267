// Stand-in for the image cropper library com.theartofdev.edmodo.cropper, which no registry
// serves: only the guidelines option the callers pass to the crop builder; no view is needed.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { ON_TOUCH, ON, OFF }
}
