// Stand-in for ZBar's net.sourceforge.zbar.Image: a frame to scan, width x height, in a given
// four-character format; "Y800"/"GREY" data is one luminance byte per pixel, row by row.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
