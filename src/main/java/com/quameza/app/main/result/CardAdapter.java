/*
 * Feeds a RecyclerView on the result page from one list of CardData, where a null entry is not a
 * card but a slot for the header view or an ad. Callers add the header with addHeader and an ad
 * slot with setAdPlacement, and both insert nulls into the same list the caller passed in. The
 * view type is chosen from that list. Cards are filled from their data and report their type on
 * click, while the ad slot asks the ad service to show the placement until it succeeds.
 */
package com.quameza.app.main.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.card.CardData;

import lib.ads.AdManager;
import lib.ads.core.api.AdFormat;

import com.smart.clean.phone.boost.app.R;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<BaseCompleteViewHolder> {

    public List<CardData> items;

    /**
     * Set once showAd reports success; after that, binding an ad holder again does nothing, so the
     * ad is requested only until one is shown.
     */
    public boolean adLoaded;
    public boolean hasHeader = false;
    public View headerView = null;

    public CardClickListener listener;
    public String adPlacement;

    public CardAdapter(List<CardData> items) {
        this.items = items;
    }

    public interface CardClickListener {
        void onCardClick(int value);
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 1 for a card, 2 for the null at position 0 when a header exists, and 0 for any other null,
     * which is the ad slot.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null) {
            return 1;
        }
        if (hasHeader() && position == 0) {
            return 2;
        }
        return 0;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
        // Puts the ad after the first card, or right after the header when there are no cards;
        // e.g. a header plus 3 cards gives count 4, 4-1=3>0, so index 2. With no header and no
        // cards it inserts at 0.
        insertPlaceholder(getItemCount() - (hasHeader() ? 1 : 0) > 0 ? (hasHeader() ? 2 : 1) : (hasHeader() ? 1 : 0));
    }

    @NonNull
    @Override
    public BaseCompleteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.completepage_ad_item_layout, parent, false);
                return new AdCardViewHolder(view);
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_complete_card, parent, false);
                return new CardViewHolder(view);
            }
            case 2: {
                // Reuses the single header view given to addHeader rather than inflating one.
                return new CardHeadViewHolder(headerView);
            }
        }
        View view = inflater.inflate(R.layout.item_complete_card, parent, false);
        return new CardViewHolder(view);
    }

    public void insertPlaceholder(int index) {
        // Skips a null list or an index past the end; an index equal to the size appends.
        if (items == null || items.size() < index) {
            return;
        }
        items.add(index, null);
        notifyItemInserted(index);
    }

    public void addHeader(View view) {
        this.hasHeader = true;
        this.headerView = view;
        // The null at 0 stands for the header and shifts every entry down by one; this mutates the
        // caller's list and needs it non-null, unlike getItemCount.
        this.items.add(0, null);
        // 数据更新
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCompleteViewHolder holder, int position) {

        if (hasHeader() && position == 0) {
            return;
        }

        if (holder instanceof CardViewHolder) {
            if (items == null || items.size() <= 0) {
                return;
            }
            // A null entry bound to a card holder is left unfilled.
            if (items.get(position) == null) {
                return;
            }
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            CardData item = items.get(position);
            cardViewHolder.mCircleView.setBgColor(item.getBackgroundColor());
            cardViewHolder.tvExecute.setTextColor(item.getAccentColor());
            cardViewHolder.ivIcon.setImageResource(item.getIconRes());
            cardViewHolder.tvTitle.setText(item.getTitle());
            cardViewHolder.tvContent.setText(item.getContent());
            cardViewHolder.tvExecute.setText(item.getButtonText());
            // The click reports the card's type value, not its adapter position.
            cardViewHolder.mCardView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCardClick(item.getType());
                }
            });
        } else {
            if (adLoaded) {
                return;
            }
            AdCardViewHolder adCardViewHolder = (AdCardViewHolder) holder;
            // Any holder that is not a card holder is treated as the ad holder here, since the
            // header at 0 already returned above.
            adLoaded = AdManager.getInstance().getService(AdFormat.class).showAd(adPlacement, adCardViewHolder.mFlAdContainer);
        }
    }

    public void setListener(CardClickListener listener) {
        this.listener = listener;
    }

    public void destroy() {

    }
}
