/*
 * Makes and checks a four-character image captcha through one shared instance. createBitmap picks
 * a random code, stores it and paints it with jitter and noise lines, and Verification compares
 * later input against that stored code. Each new bitmap replaces the code, so only the last one
 * drawn is accepted, and nothing matches until createBitmap has run once.
 */
package com.melrafen.pt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * A picture captcha: draws a random code and checks the typed text against the last one drawn.
 */
public class SecurityCode {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 4;
    private static SecurityCode instance;

    private final Random random = new Random();
    private String code;

    public static synchronized SecurityCode getInstance() {
        if (instance == null) {
            instance = new SecurityCode();
        }
        return instance;
    }

    /** A new code drawn on a width x height bitmap with text of fontSize pixels. */
    public Bitmap createBitmap(int width, int height, int fontSize, Context context) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            text.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = text.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(true);
        // The width is split into five slots for four characters. For example, width 100 gives
        // step 20, so character i starts between 10+20i and 20+20i.
        int step = width / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            int x = step / 2 + i * step + random.nextInt(step / 2 + 1);
            // The baseline sits near mid-height, lowered by a third of the font size so the glyphs
            // look centred, then shifted up to an eighth of the height either way.
            int y = height / 2 + fontSize / 3 + random.nextInt(height / 4 + 1) - height / 8;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setTextSkewX(0);
        paint.setStrokeWidth(1);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    /** True when the text is the last code drawn, ignoring case. */
    public boolean Verification(String input) {
        return code != null && input != null && code.equalsIgnoreCase(input.trim());
    }

    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
