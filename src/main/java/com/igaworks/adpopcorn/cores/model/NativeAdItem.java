/*
 * Holds one ad's content, fixed when the object is built, for a card to read through getters.
 */
package com.igaworks.adpopcorn.cores.model;

/** The ad item a card shows; title, description and CTA text may be null. */
public class NativeAdItem {

    private final String title;
    private final String description;
    private final String ctaText;
    /**
     * The card tests expect a value above 0 to put a "+N " prefix on the CTA text, and 0 to put
     * none.
     */
    private final int rewardQuantity;
    /**
     * When true, the card tests expect the completion text in the CTA whatever the reward is.
     */
    private final boolean completed;
    /**
     * May be null, as it is in the test items.
     */
    private final String imageUrl;

    public NativeAdItem(String title, String description, String ctaText, int rewardQuantity, boolean completed, String imageUrl) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.rewardQuantity = rewardQuantity;
        this.completed = completed;
        this.imageUrl = imageUrl;
    }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getCtaText() { return ctaText; }

    public int getRewardQuantity() { return rewardQuantity; }

    public boolean isCompleted() { return completed; }

    public String getImageUrl() { return imageUrl; }
}
