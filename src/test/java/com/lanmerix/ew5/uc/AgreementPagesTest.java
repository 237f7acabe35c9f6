/*
 * Drives the consent dialog's links, the agreement page they open and that page's title bar under
 * Robolectric. Each link in the dialog text is a clickable span, and clicking it starts
 * protocolActivity. Robolectric only records the started intent, so the test builds the page from
 * that intent itself and checks its title, the URL its web view loaded and its back button.
 */
package com.lanmerix.ew5.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmerix.privacy.CustomTitleBar;
import com.lanmerix.privacy.protocolActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    @Test
    public void eachLinkOpensItsPageAndBackClosesIt() throws Exception {
        ew5Activity activity = Launcher.launch(false).get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Each pair is the link's visible text and the string resource holding the URL that its
        // page should load.
        int[][] links = {
                {R.string.dialog_content7, R.string.privacyAgreement},
                {R.string.dialog_content9, R.string.userAgreement},
                {R.string.dialog_content10, R.string.thirdParty}};

        List<protocolActivity> pages = new ArrayList<>();
        for (int[] link : links) {
            String title = activity.getString(link[0]);
            // The link text is found in the dialog text, and exactly one span must cover exactly
            // that range, so a span shifted by one character fails.
            int start = text.toString().indexOf(title);
            ClickableSpan[] spans = text.getSpans(start, start + title.length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start, text.getSpanStart(spans[0]));
            assertEquals(start + title.length(), text.getSpanEnd(spans[0]));
            spans[0].onClick(content);

            // The click only records the intent; building the activity from it runs onCreate with
            // that intent's extras.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(protocolActivity.class.getName(), intent.getComponent().getClassName());
            protocolActivity page = Robolectric.buildActivity(protocolActivity.class, intent).setup().get();
            assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            WebView web = page.findViewById(R.id.privacy_webView);
            assertEquals(activity.getString(link[1]), shadowOf(web).getLastLoadedUrl());
            pages.add(page);
        }
        // each page's back icon closes its own page
        for (protocolActivity page : pages) {
            page.findViewById(R.id.iv_back).performClick();
            // isFinishing shows that finish() was called on this page itself.
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void titleBarReadsItsXmlAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        // A hand-built attribute set plays the part of the XML layout, giving the title and
        // left_icon attributes as resource references.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "@string/privacyTitle")
                .addAttribute(R.attr.left_icon, "@drawable/game_agreement_btn_left").build();

        CustomTitleBar bar = new CustomTitleBar(context, attrs);

        assertEquals(context.getString(R.string.privacyTitle), ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        // getCreatedFromResId checks that the back icon was made from that exact drawable id.
        assertEquals(R.drawable.game_agreement_btn_left, shadowOf(((ImageView) bar.findViewById(R.id.iv_back)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappedLinkThatNoAppOpensLeavesThePage() {
        protocolActivity page = Robolectric.buildActivity(protocolActivity.class,
                new Intent().putExtra("url", "https://service.example/games/ew5/privacy.html")).setup().get();
        // checkActivities(true) makes starting an activity that nothing resolves throw, as on a
        // device, so the test sees what the page does when no app handles the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView web = page.findViewById(R.id.privacy_webView);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "weixin://dl/chat"));

        // The client is expected to claim the custom-scheme link by returning true, and the page
        // stays open even though nothing can open it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertFalse(page.isFinishing());
    }
}
