/*
 * Builds a three-card list the way a calling screen would and waits for each card's image to load
 * from a local file. It prints what each card shows and saves the cards side by side as one PNG
 * under target. The items are an open ad, a completed ad and one without title or CTA text, so the
 * output covers those CTA and hidden-text cases. It ends with a click, so the listener's output
 * appears too.
 */
package com.igaworks.adpopcorn.nativead.card;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.cores.common.DisplayUtils;
import com.igaworks.adpopcorn.cores.model.NativeAdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The library's example, left out of the test run: a caller's screen with a list of three cards.
 * Run it with: mvn -B -ntp -q test -Dtest=CardListExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardListExample {

    @Test
    public void showCards() throws Exception {
        // target may not exist yet; mkdirs creates it and does nothing if it is already there.
        new File("target").mkdirs();
        File imageFile = new File("target/example-ad.png");
        Bitmap image = Bitmap.createBitmap(312, 164, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF2E9E6B);
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: URL, which URL.openStream reads directly, so the image loads without a server.
        String imageUrl = imageFile.toURI().toString();

        // The third item has no title and no CTA text, so by the card tests its title stays
        // invisible and its CTA reads "+5 Get reward" under the default settings.
        List<NativeAdItem> items = Arrays.asList(
                new NativeAdItem("Install the puzzle game", "Reach level 5 to earn the reward", "Install", 50, false, imageUrl),
                new NativeAdItem("Join the newsletter", "Thanks for joining", "Join", 10, true, imageUrl),
                new NativeAdItem(null, "Watch a short video", null, 5, false, imageUrl));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The spacing is given in pixels, so 8dp is converted first.
        list.addItemDecoration(new SpacingDecoration(DisplayUtils.dpToPx(activity, 8)));
        // Prints the card's adapter position, taken from the clicked view.
        list.setAdapter(new CardAdapter(activity, items,
                card -> System.out.println("clicked: card " + list.getChildAdapterPosition(card))));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs the posted layout so the list has a width and height before the strip is sized.
        shadowOf(getMainLooper()).idle();

        // Each card fills the list's width, so the list is scrolled to each card in turn, and the
        // three views are drawn side by side into one picture.
        Bitmap strip = Bitmap.createBitmap(list.getWidth() * items.size(), list.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(strip);
        for (int position = 0; position < items.size(); position++) {
            list.scrollToPosition(position);
            // The scroll shows on the next layout, which this idle runs.
            shadowOf(getMainLooper()).idle();
            View card = list.getLayoutManager().findViewByPosition(position);
            ImageView imageView = card.findViewById(0);
            // Waits up to about 5 seconds for the image; if it never comes, the printed line
            // reports it as not set.
            for (int i = 0; i < 200 && imageView.getDrawable() == null; i++) {
                Thread.sleep(25);
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("card " + position + ": title " + describe(card.findViewById(2))
                    + ", description " + describe(card.findViewById(3)) + ", CTA " + describe(card.findViewById(4))
                    + ", image " + (imageView.getDrawable() != null ? "set" : "not set"));
            // translate puts this card in its own slot, and save and restore undo that for the
            // next card.
            canvas.save();
            canvas.translate(position * list.getWidth(), 0);
            list.draw(canvas);
            canvas.restore();
        }
        // Clicks whichever card is first on screen now, which prints its position.
        list.getChildAt(0).performClick();

        File png = new File("target/card-list.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            strip.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the list: " + png.getAbsolutePath());
    }

    private static String describe(TextView view) {
        // Anything other than VISIBLE, GONE included, is reported as invisible.
        return "\"" + view.getText() + "\" (" + (view.getVisibility() == View.VISIBLE ? "visible" : "invisible") + ")";
    }
}
