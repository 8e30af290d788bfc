/*
 * Overlays a full-screen terms-of-use view on an activity and connects its reject and accept
 * buttons to callbacks passed in by the caller. show inflates the layout and attaches it to the
 * activity. It then rebuilds the body text as a SpannableString, finding fixed phrases with
 * indexOf and making them bold and dark grey. Two occurrences of "here" also become clickable, and
 * each passes its own fixed URL to PlayStoreUtils.openLink. dismiss detaches the view and clears
 * the field, so each show builds a new view.
 */
package com.alrebex.ow.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alrebex.open.R;
import com.alrebex.rcommonlib.utils.ResourceUtils;
import com.alrebex.tools.PlayStoreUtils;

public final class TermsOfUseDialog {
    /**
     * Holds the view from the most recent show call, or null after dismiss. If show runs twice
     * without a dismiss between, only the later view can still be removed.
     */
    private View termsView;

    /**
     * Does nothing when no view is showing, so calling it twice is harmless.
     */
    public final void dismiss() {
        if(null != termsView) {
            ViewParent parent = termsView.getParent();
            if(null != parent) {
                ((ViewGroup)parent).removeView(termsView);
            }
            // Clearing the field means a second dismiss finds null and returns at once.
            termsView = null;
        }
    }

    public final void show(final Activity activity
            , final kotlin.jvm.functions.Function0<kotlin.Unit> rejectTermesOfUsage
            , final kotlin.jvm.functions.Function0<kotlin.Unit> acceptTermesOfUsages) {
        //init and show.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Passing the decor view as the root lets the layout's own root parameters resolve, but
        // attachToRoot is false, so the view is attached only later, by addContentView.
        termsView = inflater.inflate(ResourceUtils.INSTANCE.getLayoutId(activity, "roulax_dialog_termesofusage")
                , (ViewGroup)activity.getWindow().getDecorView(), false);
        termsView.findViewById(R.id.roulax_termes_reject).setOnClickListener(view -> onRejectClick(rejectTermesOfUsage, view));
        termsView.findViewById(R.id.roulax_termes_accept).setOnClickListener(view -> onAcceptClick(acceptTermesOfUsages, view));

        TextView contentView = termsView.findViewById(R.id.roulax_dialog_termes_content);
        int color = Color.parseColor("#414141");
        // The text is read from the inflated layout, so every phrase searched below must appear in
        // it exactly. If one is missing, indexOf returns -1 and the span ranges go negative or
        // wrong.
        String contentString = contentView.getText().toString();
        SpannableString spannableString = new SpannableString(contentString);
        TermsLinkSpan agreementSpan = new TermsLinkSpan(contentView);
        // Bold
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Link the word "here" that follows "available "
        int agreementStartIndex = contentString.indexOf("available here") + 10;
        // The offset of 10 skips "available " to reach "here". If the phrase starts at index 100,
        // the span covers 110 to 114.
        int agreementEndIndex = agreementStartIndex + 4;
        spannableString.setSpan(boldSpan, agreementStartIndex, agreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(agreementSpan, agreementStartIndex, agreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, agreementStartIndex, agreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        PolicyLinkSpan policySpan = new PolicyLinkSpan(contentView);
        // Bold
        boldSpan = new StyleSpan(Typeface.BOLD);
        colorSpan = new ForegroundColorSpan(color);
        // Here the match starts at "here" itself, so no offset is added; indexOf styles only the
        // first match.
        int policyStartIndex = contentString.indexOf("here respectively");
        int policyEndIndex = policyStartIndex + 4;
        spannableString.setSpan(boldSpan, policyStartIndex, policyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policySpan, policyStartIndex, policyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, policyStartIndex, policyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bold
        boldSpan = new StyleSpan(Typeface.BOLD);
        colorSpan = new ForegroundColorSpan(color);
        int appStartIndex = contentString.indexOf("Installed apps (including the use duration and use history)");
        // 59 is the exact length of the searched phrase, so the whole phrase, including the
        // parentheses, is styled.
        int appEndIndex = appStartIndex + 59;
        spannableString.setSpan(boldSpan, appStartIndex, appEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, appStartIndex, appEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bold
        boldSpan = new StyleSpan(Typeface.BOLD);
        colorSpan = new ForegroundColorSpan(color);
        int consentStartIndex = contentString.indexOf("Consent");
        // 7, 14 and 20 below are the lengths of "Consent", "Privacy Policy" and "Terms and
        // Conditions". Only their first occurrences are styled.
        int consentEndIndex = consentStartIndex + 7;
        spannableString.setSpan(boldSpan, consentStartIndex, consentEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, consentStartIndex, consentEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        boldSpan = new StyleSpan(Typeface.BOLD);
        colorSpan = new ForegroundColorSpan(color);
        int privacyStartIndex = contentString.indexOf("Privacy Policy");
        int privacyEndIndex = privacyStartIndex + 14;
        spannableString.setSpan(boldSpan, privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        boldSpan = new StyleSpan(Typeface.BOLD);
        colorSpan = new ForegroundColorSpan(color);
        int termsStartIndex = contentString.indexOf("Terms and Conditions");
        int termsEndIndex = termsStartIndex + 20;
        spannableString.setSpan(boldSpan, termsStartIndex, termsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, termsStartIndex, termsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        // Without LinkMovementMethod, touches on the TextView would not reach the two
        // ClickableSpan objects.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // MATCH_PARENT in both directions makes the view cover the activity's content area.
        activity.addContentView(termsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * A clickable span that holds the TextView only to get a Context for opening its link.
     */
    public static final class TermsLinkSpan extends ClickableSpan {
        public final TextView textView;

        public TermsLinkSpan(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {
            PlayStoreUtils.openLink(textView.getContext()
                    , "https://onedrive.live.com/view.aspx?resid=0000000000000000!108&ithint=file%2cdocx&authkey=YOUR_AUTH_KEY"
                    , new TermsLinkCallback());
        }

        /**
         * All three callbacks are empty, so the result of opening the link is ignored.
         */
        public static final class TermsLinkCallback implements PlayStoreUtils.OpenListener {

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed() {

            }

        }
    }

    /**
     * Like TermsLinkSpan but with a different URL, attached to the "here" before "respectively".
     */
    public static final class PolicyLinkSpan extends ClickableSpan {
        public final TextView textView;

        public PolicyLinkSpan(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {
            PlayStoreUtils.openLink(textView.getContext()
                    , "https://onedrive.live.com/view.aspx?resid=0000000000000000!112&ithint=file%2cdocx&authkey=YOUR_AUTH_KEY"
                    , new PolicyLinkCallback());
        }

        /**
         * Empty like TermsLinkCallback, so open results are ignored here too.
         */
        public static final class PolicyLinkCallback implements PlayStoreUtils.OpenListener {

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed() {

            }

        }
    }

    /**
     * The clicked view is unused; the button only forwards to the reject callback.
     */
    public static void onRejectClick(kotlin.jvm.functions.Function0<kotlin.Unit> $rejectTermesOfUsage, View it) {
        $rejectTermesOfUsage.invoke();
    }

    /**
     * The clicked view is unused; the button only forwards to the accept callback.
     */
    public static void onAcceptClick(kotlin.jvm.functions.Function0<kotlin.Unit> $acceptTermesOfUsages, View it) {
        $acceptTermesOfUsages.invoke();
    }
}
