/*
 * Builds one floating-icon layout with ConstraintLayout parameters. It holds a frame image sized
 * from OWFlowConfig, a content image, a 1x1 anchor and a hidden close button pinned to that
 * anchor. initView creates the frame, anchor and close button, lets parseTemplate run, adds the
 * views and loads the content image. content is created by isCircleTemplate or isDefaultTemplate.
 * Clicks on the frame and close button forward to the base template's listener functions. light
 * and halfHidden set all three images to alpha 1.0 or 0.6.
 */
package com.alrebex.ow.flowicon.manager.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrebex.open.R;
import com.alrebex.out.ow.flowicon.OWFlowConfig;
import com.alrebex.ow.flowicon.manager.internal.FlowInternal;
import com.alrebex.ow.tools.OnSingleClickListener;
import com.alrebex.rcommonlib.ext.DensityExtKt;
import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Frame and content sizes come from config's width and height, which are used directly as pixel
 * values in the LayoutParams.
 */
@SuppressLint("ViewConstructor")
public final class RXFlowIconTemplateO extends RXFlowIconBaseTemplate {
    private final OWFlowConfig config;
    private final FlowInternal internal;
    private ImageView close;
    private ImageView blame;
    private ImageView content;

    public RXFlowIconTemplateO(@NotNull Context pContext, int styleResId,
                               @NotNull OWFlowConfig config, @NotNull FlowInternal internal) {
        super(pContext, styleResId);
        this.config = config;
        this.internal = internal;
    }

    @Override
    public void initView(@NotNull String contentImg) {
        // Close button: a 15dp square whose left and bottom edges meet the anchor. It starts GONE,
        // and a click calls the close listener only when one is set.
        ImageView closeIv = new ImageView(getContext());
        closeIv.setId(R.id.roulax_ow_flowicon_close);
        ConstraintLayout.LayoutParams closeParams = new ConstraintLayout.LayoutParams(
                DensityExtKt.dpToPx(closeIv.getContext(), 15f),
                DensityExtKt.dpToPx(closeIv.getContext(), 15f));
        closeParams.leftToLeft = R.id.roulax_ow_flowicon_placeholder;
        closeParams.bottomToBottom = R.id.roulax_ow_flowicon_placeholder;
        closeIv.setLayoutParams(closeParams);
        Glide.with(closeIv.getContext()).
                load(Integer.valueOf(R.drawable.roulax_ow_flowicon_temp1_close)).into(closeIv);
        closeIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                Function0<Unit> closeListener = getOnCloseListener();

                if (closeListener != null) closeListener.invoke();
            }
        });
        closeIv.setVisibility(View.GONE);
        this.close = closeIv;

        // 1x1 anchor near the top end of the frame; the close button is aligned to it
        View place = new View(getContext());
        place.setId(R.id.roulax_ow_flowicon_placeholder);
        ConstraintLayout.LayoutParams placeParams = new ConstraintLayout.LayoutParams(1, 1);
        placeParams.rightToRight = R.id.roulax_ow_flowicon_blame;
        placeParams.topToTop = R.id.roulax_ow_flowicon_blame;
        placeParams.setMarginEnd(DensityExtKt.dpToPx(place.getContext(), 10f));
        placeParams.topMargin = DensityExtKt.dpToPx(place.getContext(), 3f);
        place.setLayoutParams(placeParams);

        // Frame pinned left-bottom to the template id. It must exist before parseTemplate(),
        // because isCircleTemplate sets its background.
        ImageView blameIv = new ImageView(getContext());
        blameIv.setId(R.id.roulax_ow_flowicon_blame);
        ConstraintLayout.LayoutParams blameParams = new ConstraintLayout.LayoutParams(
                config.getWidth(), config.getHeight());
        blameParams.leftToLeft = blameParams.bottomToBottom = R.id.roulax_ow_flowicon_template;
        blameIv.setLayoutParams(blameParams);
        blameIv.setOnClickListener(new OnSingleClickListener(0L) {
            @Override
            public void onSingleClick(@Nullable View v) {
                Function0<Unit> listener = getOnClickListener();
                if (listener != null) listener.invoke();
            }
        });
        this.blame = blameIv;

        // content is assigned only in isCircleTemplate or isDefaultTemplate, so parseTemplate()
        // has to reach one of them before addView(content) and the post below.
        parseTemplate();
        // Children paint in the order they are added, so content draws over the frame, and both
        // draw over any part of the close button they overlap.
        addView(place);
        addView(close);
        addView(blame);
        addView(content);

        // post runs loadImage later on the UI thread instead of inside initView. loadImage comes
        // from the base template.
        content.post(() -> loadImage(content, contentImg));
        // Starts the icon fully opaque. light reads close, blame and content, so it must run after
        // all three are assigned.
        light();
    }

    @Override
    public void isCircleTemplate() {
        blame.setBackgroundResource(R.drawable.roulax_ow_flowicon_temp1_blame);
        ImageView contentIv = new ImageView(getContext());
        contentIv.setId(R.id.roulax_ow_flowicon_content);
        ConstraintLayout.LayoutParams contentParams = new ConstraintLayout.LayoutParams(
                (config.getWidth() - DensityExtKt.dpToPx(contentIv.getContext(), 4f)) + 2,
                (config.getHeight() - DensityExtKt.dpToPx(contentIv.getContext(), 4f)) + 2);
        contentParams.leftToLeft = R.id.roulax_ow_flowicon_blame;
        contentParams.rightToRight = R.id.roulax_ow_flowicon_blame;
        contentParams.topToTop = R.id.roulax_ow_flowicon_blame;
        contentParams.bottomToBottom = R.id.roulax_ow_flowicon_blame;
        contentIv.setLayoutParams(contentParams);
        this.content = contentIv;
    }

    @Override
    public void isDefaultTemplate() {
        ImageView contentIv = new ImageView(getContext());
        contentIv.setId(R.id.roulax_ow_flowicon_content);
        ConstraintLayout.LayoutParams contentParams = new ConstraintLayout.LayoutParams(
                config.getWidth(), config.getHeight());
        contentParams.leftToLeft = contentParams.bottomToBottom = R.id.roulax_ow_flowicon_template;
        contentIv.setLayoutParams(contentParams);
        this.content = contentIv;
    }

    @Override
    public void light() {
        super.light();
        close.setAlpha(1.0f);
        blame.setAlpha(1.0f);
        content.setAlpha(1.0f);
    }

    @Override
    public void halfHidden() {
        super.halfHidden();
        close.setAlpha(0.6f);
        blame.setAlpha(0.6f);
        content.setAlpha(0.6f);
    }
}
