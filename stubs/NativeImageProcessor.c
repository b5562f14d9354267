/*
 * Stand-in for the native part (libNativeImageProcessor) of the photo filter library
 * com.zomato.photofilters, which no registry serves. Effect_acivity only loads it with
 * System.loadLibrary("NativeImageProcessor"); the Java stand-in filters do all the pixel work,
 * so there is nothing to do here. The one symbol below just keeps the library non-empty.
 */
int NativeImageProcessor_standin = 0;
