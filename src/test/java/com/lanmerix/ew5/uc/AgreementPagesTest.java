package com.lanmerix.ew5.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmerix.privacy.protocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    @Test
    public void eachLinkOpensItsPageAndBackClosesIt() throws Exception {
        ew5Activity activity = Launcher.launch(false).get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        int[][] links = {
                {R.string.dialog_content7, R.string.privacyAgreement},
                {R.string.dialog_content9, R.string.userAgreement},
                {R.string.dialog_content10, R.string.thirdParty}};

        for (int[] link : links) {
            String title = activity.getString(link[0]);
            int start = text.toString().indexOf(title);
            ClickableSpan[] spans = text.getSpans(start, start + title.length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start, text.getSpanStart(spans[0]));
            assertEquals(start + title.length(), text.getSpanEnd(spans[0]));
            spans[0].onClick(content);

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(protocolActivity.class.getName(), intent.getComponent().getClassName());
            protocolActivity page = Robolectric.buildActivity(protocolActivity.class, intent).setup().get();
            assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            WebView web = page.findViewById(R.id.privacy_webView);
            assertEquals(activity.getString(link[1]), shadowOf(web).getLastLoadedUrl());

            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
