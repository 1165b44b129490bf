// Stand-in for the RxGalleryFinal picker: delivers the images named by -Dstub.gallery.images (none by default).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    FRESCO, GLIDE
}
