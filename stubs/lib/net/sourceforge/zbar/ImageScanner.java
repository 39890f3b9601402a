// Stand-in for ZBar's net.sourceforge.zbar.ImageScanner: scans a luminance frame for barcodes.
// It samples every X_DENSITY-th column and Y_DENSITY-th row, as ZBar's scanner does, and hands
// the sampled frame to ZXing core for decoding.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    /** symbology 0 means all symbologies; only the densities are kept. */
    public void setConfig(int symbology, int config, int value) {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
    }

    /** Returns the number of symbols found; their data is in getResults(). */
    public int scanImage(Image image) {
        int width = (image.width + xDensity - 1) / xDensity;
        int height = (image.height + yDensity - 1) / yDensity;
        byte[] sampled = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                sampled[y * width + x] = image.data[y * yDensity * image.width + x * xDensity];
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                sampled, width, height, 0, 0, width, height, false);
        List<Symbol> symbols = new ArrayList<>();
        try {
            Result[] found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
            for (Result result : found) {
                symbols.add(new Symbol(result.getText()));
            }
        } catch (NotFoundException e) {
            // nothing in this frame
        }
        results = new SymbolSet(symbols);
        return symbols.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
