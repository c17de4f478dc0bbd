/*
 * Paints a laid-out Android view tree onto a Java2D image and saves it as a PNG. write lets the
 * tree draw once into a throwaway Android bitmap, then paint walks it depth first. For each
 * visible view, paint draws the background, the image, any progress bar and the text at a position
 * summed over all ancestors. Each group's children draw through a copy of the Graphics2D clipped
 * to the group's bounds. font caches one base typeface in a static field shared by all calls.
 */
package com.fentavan.mycar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Writes a PNG of a laid-out view tree. Robolectric's own screenshots need its native graphics,
 * which not every machine has, so the views are painted here from what they hold: backgrounds and
 * image drawables (colours, shapes, bitmaps), texts, check boxes and progress bars.
 */
final class WindowShot {
    private static Font baseFont;

    static void write(View root, File file) throws Exception {
        // one software draw pass, as a frame would: scrolls finish and page transforms are applied
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        // Both sizes are at least 1 because an image of zero width or height cannot be created, so
        // a view not yet laid out still gives a 1x1 picture.
        BufferedImage image = new BufferedImage(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(g, root, 0, 0);
        g.dispose();
        file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static void paint(Graphics2D g, View v, float x, float y) {
        // A hidden, fully transparent or zero-sized view is skipped together with all its
        // children.
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() <= 0f || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        int l = Math.round(x), t = Math.round(y), w = v.getWidth(), h = v.getHeight();
        drawDrawable(g, v.getBackground(), l, t, w, h, true);
        if (v instanceof ImageView) {
            drawDrawable(g, ((ImageView) v).getDrawable(), l + v.getPaddingLeft(), t + v.getPaddingTop(),
                    w - v.getPaddingLeft() - v.getPaddingRight(), h - v.getPaddingTop() - v.getPaddingBottom(), false);
        }
        // Indeterminate bars have no progress value, so only determinate ones get the track and
        // the fill.
        if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
            ProgressBar bar = (ProgressBar) v;
            int mid = t + h / 2;
            g.setColor(new Color(0xFF5D6570, true));
            g.fillRect(l, mid - 2, w, 4);
            g.setColor(new Color(0xFF2E86DE, true));
            // The fill width is w*progress/max in integers, so w 200, progress 30 and max 100 give
            // 60; max 0 draws no fill instead of dividing by zero.
            g.fillRect(l, mid - 2, bar.getMax() == 0 ? 0 : w * bar.getProgress() / bar.getMax(), 4);
        }
        if (v instanceof TextView) {
            drawText(g, (TextView) v, l, t, w, h);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // The copy carries the clip, so it does not reach the group's siblings; the copy is
            // disposed once the children are drawn.
            g = (Graphics2D) g.create();
            g.clipRect(l, t, w, h);
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A child's position is its parent's plus its layout offset and translation, minus
                // the parent's scroll, so a list scrolled by 100 draws its children 100 higher.
                paint(g, child, x + child.getLeft() + child.getTranslationX() - group.getScrollX(),
                        y + child.getTop() + child.getTranslationY() - group.getScrollY());
            }
            g.dispose();
        }
    }

    private static void drawDrawable(Graphics2D g, Drawable d, int l, int t, int w, int h, boolean stretch) {
        // Follows state and level lists to the drawable they currently show; getCurrent returns
        // the container itself when nothing is selected, which ends the loop.
        while (d instanceof DrawableContainer && d.getCurrent() != d) {
            d = d.getCurrent();
        }
        if (d instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) d).getColor(), true));
            g.fillRect(l, t, w, h);
        } else if (d instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) d;
            // A shape with no solid colour, such as a stroke-only or gradient shape, draws
            // nothing.
            if (shape.getColor() == null) {
                return;
            }
            g.setColor(new Color(shape.getColor().getDefaultColor(), true));
            if (shape.getShape() == GradientDrawable.OVAL) {
                // An oval becomes a circle of the smaller side, centred: w 100 and h 40 give a
                // circle of 40 starting at l+30.
                int s = Math.min(w, h);
                g.fillOval(l + (w - s) / 2, t + (h - s) / 2, s, s);
            } else {
                // fillRoundRect takes arc diameters, so a corner radius of 8 becomes 16.
                int r = Math.round(shape.getCornerRadius() * 2);
                g.fillRoundRect(l, t, w, h, r, r);
            }
        } else if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            int bw = bitmap.getWidth(), bh = bitmap.getHeight();
            int[] pixels = new int[bw * bh];
            bitmap.getPixels(pixels, 0, bw, 0, 0, bw, bh);
            BufferedImage picture = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
            picture.setRGB(0, 0, bw, bh, pixels, 0, bw);
            int s = Math.min(w, h);
            if (stretch) { // a background fills its view, an image keeps its shape
                g.drawImage(picture, l, t, w, h, null);
            } else {
                // Drawn as a centred square of the smaller side, whatever the bitmap's own ratio.
                g.drawImage(picture, l + (w - s) / 2, t + (h - s) / 2, s, s, null);
            }
        }
    }

    private static void drawText(Graphics2D g, TextView tv, int l, int t, int w, int h) {
        int left = l + tv.getPaddingLeft(), width = w - tv.getPaddingLeft() - tv.getPaddingRight();
        if (tv instanceof CompoundButton) {
            // A check box gets a square of at most 28. For h 48 that gives box 28 at t+10, an
            // outline of 20 at left+4 and, when checked, a fill of 12 at left+8. The text then
            // starts 28 further right.
            int box = Math.min(h, 28);
            int by = t + (h - box) / 2;
            g.setColor(new Color(0xFFB8C0CC, true));
            g.setStroke(new BasicStroke(2));
            g.drawRect(left + 4, by, box - 8, box - 8);
            if (((CompoundButton) tv).isChecked()) {
                g.setColor(new Color(0xFF2E86DE, true));
                g.fillRect(left + 8, by + 4, box - 16, box - 16);
            }
            left += box;
            width -= box;
        }
        String text = String.valueOf(tv.getText());
        if (text.isEmpty()) {
            return;
        }
        g.setFont(font(tv.getTextSize()));
        g.setColor(new Color(tv.getCurrentTextColor(), true));
        FontMetrics fm = g.getFontMetrics();
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (String para : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                // Breaks only between words, and only when the line would pass the width, the text
                // area is wider than 300 and more than one line is allowed; a single word wider
                // than the area is never split.
                if (line.length() > 0 && width > 300 && fm.stringWidth(line + " " + word) > width && tv.getMaxLines() > 1) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(line.toString());
        }
        int gravity = tv.getGravity();
        // A plain Button is always centred both ways; check boxes and radio buttons keep their own
        // gravity.
        boolean button = tv instanceof Button && !(tv instanceof CompoundButton);
        boolean center = button || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        int textHeight = lines.size() * fm.getHeight();
        // Text is centred vertically for vertical-center gravity, for buttons, or when it is
        // taller than the view; otherwise it starts at the top padding. For example, h 40 with two
        // lines of 15 gives top t+5.
        int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL || button || textHeight > h
                ? t + (h - textHeight) / 2 : t + tv.getPaddingTop();
        Graphics2D clip = (Graphics2D) g.create();
        clip.clipRect(l, t, Math.max(w, 4096), h);
        for (int i = 0; i < lines.size(); i++) {
            int lw = fm.stringWidth(lines.get(i));
            // Centred lines start at left+(width-lw)/2, so width 200 and lw 80 give left+60.
            int tx = center ? left + (width - lw) / 2 : left;
            // drawString takes the baseline, so the ascent is added to each line's top.
            clip.drawString(lines.get(i), tx, top + i * fm.getHeight() + fm.getAscent());
        }
        clip.dispose();
    }

    private static Font font(float size) {
        // Loaded once and reused; a missing resource or a failed load falls back to the JVM's
        // sans-serif font.
        if (baseFont == null) {
            try (InputStream in = WindowShot.class.getResourceAsStream("/fonts/DroidSans.ttf")) {
                baseFont = in != null ? Font.createFont(Font.TRUETYPE_FONT, in) : new Font(Font.SANS_SERIF, Font.PLAIN, 12);
            } catch (Exception e) {
                baseFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
            }
        }
        // The TextView's size in pixels is used as the point size; the image graphics have no
        // scale, so a point draws as a pixel.
        return baseFont.deriveFont(size);
    }
}
