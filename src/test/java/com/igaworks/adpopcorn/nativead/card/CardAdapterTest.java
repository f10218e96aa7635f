/*
 * Robolectric tests that build a horizontal RecyclerView of CardAdapter cards at a fixed 320px
 * width. They check each card's parts, texts, shapes, image loading, click forwarding and spacing.
 * The card helper scrolls to a position and lays the list out again, and restoreStyle puts back
 * any shared style values a test changed. NATIVE graphics mode lets drawables really draw, so
 * pixel colours can be checked.
 */
package com.igaworks.adpopcorn.nativead.card;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.cores.model.NativeAdItem;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardAdapterTest {

    private static final StyleSettings style = StyleSettings.getInstance();
    /**
     * These defaults are read when each test instance is built, before any test changes the shared
     * settings.
     */
    private final boolean outline = style.getBoolean("NATIVE_RCPM_ENABLE_TEXT_BOX_OUTLINE");
    private final boolean lineType = style.getBoolean("NATIVE_RCPM_CTA_BTN_LINE_TYPE");
    private final int ctaColor = style.getInt("NATIVE_RCPM_CTA_BTN_COLOR");
    private final int iconId = style.getInt("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_ID");
    /**
     * Set by the click listener that show gives to the adapter.
     */
    private View clicked;

    /**
     * The settings object is one shared instance, so without this a value set in one test would
     * still be in force in the next.
     */
    @After
    public void restoreStyle() {
        style.set("NATIVE_RCPM_ENABLE_TEXT_BOX_OUTLINE", outline);
        style.set("NATIVE_RCPM_CTA_BTN_LINE_TYPE", lineType);
        style.set("NATIVE_RCPM_CTA_BTN_COLOR", ctaColor);
        style.set("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_ID", iconId);
    }

    private static NativeAdItem item(String title, String cta, int reward, boolean completed) {
        // The description is derived from the title, so "A" gives "A text", and it is null when
        // the title is null; one null title therefore hides both texts, and no image URL is given.
        return new NativeAdItem(title, title == null ? null : title + " text", cta, reward, completed, null);
    }

    private RecyclerView show(List<NativeAdItem> items) {
        // setup drives the activity through create, start and resume, so views can be attached to
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // 8 is in pixels here; spacingOnlyLeftAndRight checks that it lands on both sides.
        list.addItemDecoration(new SpacingDecoration(8));
        list.setAdapter(new CardAdapter(activity, items, v -> clicked = v));
        activity.setContentView(list);
        // An explicit layout pass gives fixed sizes at once instead of waiting for a frame.
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        // The display's width, and a wrapped height: each card fills the width, so one shows at a time.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    private static View card(RecyclerView list, int position) {
        // The scroll only takes effect on the next layout, hence the layOut call before looking
        // the view up; a position with no item gives null.
        list.scrollToPosition(position);
        layOut(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static TextView text(RecyclerView list, int position, int id) {
        return card(list, position).findViewById(id);
    }

    @Test
    public void cardListShowsOneCardPerItem() {
        RecyclerView list = show(Arrays.asList(item("A", "Go", 1, false), item("B", "Go", 1, false)));
        for (int position = 0; position < 2; position++) {
            View body = card(list, position);
            // Cards expose their parts by view id: 0 image, 1 text box, 2 title, 3 description, 4
            // CTA.
            assertEquals(position == 0 ? "A" : "B", ((TextView) body.findViewById(2)).getText().toString());
            // 320px display less 48dp, at the 312:164 ratio.
            assertEquals(272, body.findViewById(0).getWidth());
            // 272 times 164 over 312 is 142.97, which the test expects as 142, with the fraction
            // dropped.
            assertEquals(142, body.findViewById(0).getHeight());
            View textBox = body.findViewById(1);
            assertEquals(75, textBox.getHeight());
            View cta = body.findViewById(4);
            // The CTA reaches the card's right edge and sits below the text box.
            assertEquals(body.getWidth(), cta.getRight());
            assertTrue(cta.getTop() >= textBox.getBottom());
            GradientDrawable background = (GradientDrawable) body.getBackground();
            assertEquals(Color.WHITE, background.getColor().getDefaultColor());
            assertEquals(6f, background.getCornerRadius(), 0f);
        }
        // There are only two items, so position 2 has no view.
        assertNull(card(list, 2));

        // A null item list gives an empty list rather than a failure.
        assertEquals(0, show(null).getChildCount());

        CardAdapter adapter = (CardAdapter) list.getAdapter();
        adapter.setItems(Arrays.asList(item("C", "Go", 1, false)));
        // The notify makes the list bind again; after it, the one new item is the only card.
        adapter.notifyDataSetChanged();
        assertEquals("C", text(list, 0, 2).getText().toString());
        assertNull(card(list, 1));
    }

    @Test
    public void cardTextFollowsStyleAndHidesMissingText() {
        RecyclerView list = show(Arrays.asList(item("Title", "Go", 1, false), item(null, "Go", 1, false)));
        TextView title = text(list, 0, 2);
        TextView desc = text(list, 0, 3);
        assertEquals("Title", title.getText().toString());
        // getTextSize is in pixels, and at the default density of 1 it equals the dp value, so the
        // two compare directly.
        assertEquals(style.getInt("NATIVE_RCPM_TITLE_TEXT_SIZE_DP"), title.getTextSize(), 0f);
        assertEquals(style.getInt("NATIVE_RCPM_TITLE_TEXT_COLOR"), title.getCurrentTextColor());
        assertEquals(Typeface.BOLD, title.getTypefaceStyle());
        assertEquals("Title text", desc.getText().toString());
        assertEquals(style.getInt("NATIVE_RCPM_DESC_TEXT_SIZE_DP"), desc.getTextSize(), 0f);
        assertEquals(style.getInt("NATIVE_RCPM_DESC_TEXT_COLOR"), desc.getCurrentTextColor());
        assertEquals(Typeface.NORMAL, desc.getTypefaceStyle());

        // Missing text is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, text(list, 1, 2).getVisibility());
        assertEquals(View.INVISIBLE, text(list, 1, 3).getVisibility());

        // The same card, bound again to an item with text, shows it again.
        CardAdapter adapter = (CardAdapter) list.getAdapter();
        adapter.setItems(Arrays.asList(item("Back", "Go", 1, false)));
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, text(list, 0, 2).getVisibility());
        assertEquals(View.VISIBLE, text(list, 0, 3).getVisibility());
    }

    @Test
    public void ctaTextByCompletionRewardAndText() {
        RecyclerView list = show(Arrays.asList(item("A", "Install", 5, true), item("B", "Install", 5, false),
                item("C", "Install", 0, false), item("D", null, 3, false)));
        // A completed item shows the completion default whatever its reward and CTA text.
        assertEquals(style.getString("NATIVE_RCPM_CTA_COMPLETE_DEFAULT_TEXT"), text(list, 0, 4).getText().toString());
        // Reward 5 with "Install" gives "+5 Install", reward 0 gives the text alone, and a null
        // CTA text falls back to the default, still prefixed.
        assertEquals("+5 Install", text(list, 1, 4).getText().toString());
        assertEquals("Install", text(list, 2, 4).getText().toString());
        assertEquals("+3 " + style.getString("NATIVE_RCPM_CTA_DEFAULT_TEXT"), text(list, 3, 4).getText().toString());
        assertEquals(style.getInt("NATIVE_RCPM_CTA_TEXT_COLOR"), text(list, 0, 4).getCurrentTextColor());
    }

    private static Bitmap draw(Drawable drawable) {
        // Drawn into a fixed 100x40 bitmap so pixels at known points can be sampled: (50,20) is
        // the middle and (50,0) is the top edge.
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 40);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void styleSettingsShapeTextBoxAndCta() {
        RecyclerView list = show(Arrays.asList(item("A", "Go", 1, false)));
        assertTrue(card(list, 0).findViewById(1).getBackground() instanceof GradientDrawable);
        Bitmap filled = draw(text(list, 0, 4).getBackground());
        assertEquals(ctaColor, filled.getPixel(50, 20));
        // The default icon id, -100, leaves no left drawable on the CTA.
        assertNull(text(list, 0, 4).getCompoundDrawables()[0]);

        style.set("NATIVE_RCPM_ENABLE_TEXT_BOX_OUTLINE", false);
        style.set("NATIVE_RCPM_CTA_BTN_LINE_TYPE", true);
        // With line type on, the colour is read as a "#rrggbb" string instead of an int.
        style.set("NATIVE_RCPM_CTA_BTN_COLOR", "#ff0000");
        list = show(Arrays.asList(item("A", "Go", 1, false)));
        assertEquals(Color.WHITE, ((ColorDrawable) card(list, 0).findViewById(1).getBackground()).getColor());
        Bitmap line = draw(text(list, 0, 4).getBackground());
        // Line type draws the colour on the edge and leaves the middle another colour.
        assertEquals(Color.RED, line.getPixel(50, 0));
        assertNotEquals(Color.RED, line.getPixel(50, 20));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void rewardIconSizedInDp() {
        style.set("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_ID", android.R.drawable.star_on);
        APSize size = style.getSize("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_SIZE");
        RecyclerView list = show(Arrays.asList(item("A", "Go", 1, false)));
        Drawable icon = text(list, 0, 4).getCompoundDrawables()[0];
        assertEquals(size.width * 2, icon.getBounds().width());
        assertEquals(size.height * 2, icon.getBounds().height());
    }

    @Test
    public void imageUrlLoadsIntoCardAndBadUrlLeavesItEmpty() throws Exception {
        // 31 by 16 in one colour, so an unscaled decode can be told by its width and checked at
        // any pixel.
        Bitmap png = Bitmap.createBitmap(31, 16, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.BLUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Port 0 lets the system choose a free port, which is read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/card.png", exchange -> {
            // The length is sent first, then the body; close ends the exchange.
            exchange.sendResponseHeaders(200, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Nothing serves /missing.png, so the server answers 404 and opening the stream
            // throws, which leaves that image empty.
            RecyclerView list = show(Arrays.asList(new NativeAdItem("A", null, "Go", 1, false, base + "/missing.png"),
                    new NativeAdItem("B", null, "Go", 1, false, base + "/card.png")));
            ImageView missing = card(list, 0).findViewById(0);
            ImageView loaded = card(list, 1).findViewById(0);
            // Images load in order, so the missing one has been tried once the other is set.
            for (int i = 0; i < 200 && loaded.getDrawable() == null; i++) {
                // Up to 200 rounds of 25ms, about 5 seconds in all; idling the main looper runs
                // the posted setImageBitmap.
                Thread.sleep(25);
                shadowOf(getMainLooper()).idle();
            }
            Bitmap shown = ((BitmapDrawable) loaded.getDrawable()).getBitmap();
            // The image is expected at the served 31px width, not scaled to the view.
            assertEquals(31, shown.getWidth());
            assertEquals(Color.BLUE, shown.getPixel(5, 5));
            assertNull(missing.getDrawable());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void clickReachesAdaptersListener() {
        RecyclerView list = show(Arrays.asList(item("A", "Go", 1, false), item("B", "Go", 1, false)));
        // A click on the card view itself is expected to reach the listener with that same view.
        card(list, 1).performClick();
        assertSame(card(list, 1), clicked);
    }

    @Test
    public void spacingOnlyLeftAndRight() {
        RecyclerView list = show(Arrays.asList(item("A", "Go", 1, false)));
        View card = card(list, 0);
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // Left and right each get the 8 given to SpacingDecoration; top and bottom get none.
        assertEquals(8, manager.getLeftDecorationWidth(card));
        assertEquals(8, manager.getRightDecorationWidth(card));
        assertEquals(0, manager.getTopDecorationHeight(card));
        assertEquals(0, manager.getBottomDecorationHeight(card));
    }
}
