/*
 * Shows the referral award screen. It validates its views, fills the heading with a lazily
 * computed invite code, and colors two configured phrases in the subtitle. It then starts three
 * PromoAwardTask jobs and wires four click handlers, clicking the link-invite button itself when
 * source is "share". buildShareText assembles share text from customShareText, referral,
 * inviteLink and the invite code. saveBitmap stores a PNG, and dismissWithAnimation slides a view
 * downward, handing the dialog and callback to a DismissAnimatorListener. mainHandler and
 * pendingRunnable tie any queued work to the activity's lifetime.
 */
package com.at.welnonix.member.promo;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.at.arknetprod2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import androidx.viewbinding.ViewBindings;

import java.util.Arrays;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import unnamed.BaseActivity;
import unnamed.DismissAnimatorListener;
import unnamed.Logger2;
import unnamed.PromoAwardBinding;
import unnamed.PromoAwardClickListener;
import unnamed.PromoAwardTask;
import unnamed.Router;
import unnamed.StatusBarUtils;
import unnamed.VoidCallback;

/**
 * 推广奖励页面Activity
 */
public final class PromoAwardActivity extends BaseActivity<PromoAwardBinding> {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * If non-null when the activity is destroyed, onDestroy removes it from mainHandler so it does
     * not run afterwards.
     */
    public Runnable pendingRunnable;

    /**
     * Filled from the "key_data" extra by the autowired injector; the value "share" makes initData
     * click the link-invite button.
     */
    public String source = "";

    /**
     * Passed as the first format argument to both share-text templates.
     */
    public String referral = "";
    // 邀请链接
    public String inviteLink = "";
    // 自定义分享文本
    public String customShareText = "";

    /**
     * Computed by VoidCallback on the first getValue call, made by the heading in initData or by
     * buildShareText, and then reused.
     */
    public final Lazy<String> inviteCode;

    /**
     * Bound to the main looper, so anything it runs executes on the UI thread.
     */
    public final Handler mainHandler;

    public PromoAwardActivity() {
        VoidCallback callback = new VoidCallback(this, 0);
        inviteCode = LazyKt.lazy(callback);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 将图片保存为PNG：Android 10及以上写入系统相册，否则写入缓存目录
     */
    public static final void saveBitmap(PromoAwardActivity activity, Bitmap bitmap) throws IOException {
        // The millisecond timestamp keeps file names distinct between saves.
        String fileName = "welnonix_invite_" + System.currentTimeMillis() + ".png";
        // On API 29 and later the image goes through MediaStore, and relative_path places it under
        // Pictures/WelnoNix without a file path.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put("_display_name", fileName);
            values.put("mime_type", "image/png");
            values.put("relative_path", "Pictures/WelnoNix");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert and openOutputStream can each return null, and both cases become an
            // IOException, so callers see one failure type.
            if (uri == null) {
                throw new IOException("MediaStore insert failed");
            }
            OutputStream stream = activity.getContentResolver().openOutputStream(uri);
            if (stream == null) {
                throw new IOException("MediaStore output failed");
            }
            // The existing stream is closed even if compress throws. PNG is lossless, so the
            // quality value 100 has no effect.
            try (stream) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return;
        }
        File externalCacheDir = activity.getExternalCacheDir();
        // Older versions write to the app's external cache dir, or to the internal cache dir when
        // getExternalCacheDir returns null.
        File file = new File(externalCacheDir == null ? activity.getCacheDir() : externalCacheDir, fileName);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /**
     * 以下滑动画移出视图；对话框未显示时直接执行回调
     */
    public static void dismissWithAnimation(Dialog dialog, View view, VoidCallback callback) {
        // A hidden dialog has nothing to animate, so the callback runs at once.
        if (!dialog.isShowing()) {
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        // Stops any running animation on the view so the new one starts from its current position.
        view.animate().cancel();
        int distance = view.getRootView().getHeight() - view.getTop();
        int height = view.getHeight();
        // The view moves by the larger of its height and the gap from its top to the root's
        // bottom. Example: root 2000, top 1400, height 800 gives a distance of 600, which is below
        // 800, so it moves 800 px and ends past the bottom edge.
        float translation = distance < height ? height : distance;
        view.animate().translationY(translation).setDuration(280L).setInterpolator(new DecelerateInterpolator())
            .setListener(new DismissAnimatorListener(view, dialog, callback)).start();
    }

    /**
     * 生成分享文本：优先使用自定义文本，其次根据是否有邀请链接选择模板
     */
    public final String buildShareText() {
        // isBlank treats whitespace-only text as empty, so only real custom text overrides the
        // templates.
        if (!StringsKt.isBlank(customShareText)) {
            return customShareText;
        }
        boolean noLink = StringsKt.isBlank(inviteLink);
        if (!noLink) {
            // The link template takes referral, link and code in that order; the no-link template
            // drops the link. Either read may trigger the first computation of inviteCode.
            return getString(R.string.promo_award_share_text, referral, inviteLink, (String) inviteCode.getValue());
        }
        return getString(R.string.promo_award_share_text_no_link, referral, (String) inviteCode.getValue());
    }

    @Override
    public final PromoAwardBinding createBinding() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_promo_award, null, false);

        // Holds the last id looked up, so the exception below names the view that was missing.
        int id;
        missingId:
        {
            id = R.id.btnCopyCode;
            TextView btnCopyCode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCopyCode == null)
                break missingId;

            id = R.id.btnLinkInvite;
            LinearLayout btnLinkInvite = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnLinkInvite == null)
                break missingId;

            id = R.id.btnQrInvite;
            LinearLayout btnQrInvite = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnQrInvite == null)
                break missingId;

            id = R.id.codeContainer;
            LinearLayout codeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (codeContainer == null)
                break missingId;

            // inviteActions, ivHero, otherInviteDivider, tvInviteLabel and tvOtherInvite are
            // checked for presence only and are not passed into the binding.
            id = R.id.inviteActions;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            id = R.id.ivHero;
            if ((ImageView) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            id = R.id.otherInviteDivider;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            // The inflated root itself is cast, so the layout's top element has to stay a
            // ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.title_bar;
            View titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null)
                break missingId;

            id = R.id.tvHeading;
            TextView tvHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeading == null)
                break missingId;

            id = R.id.tvInviteCode;
            TextView tvInviteCode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvInviteCode == null)
                break missingId;

            id = R.id.tvInviteLabel;
            if ((TextView) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            id = R.id.tvOtherInvite;
            if ((TextView) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            id = R.id.tvSubtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null)
                break missingId;

            return new PromoAwardBinding(
                root,
                btnCopyCode,
                btnLinkInvite,
                btnQrInvite,
                codeContainer,
                titleBarView,
                tvHeading,
                tvInviteCode,
                tvSubtitle
            );
        }

        // A missing view fails here with a NullPointerException naming its resource, for example
        // tvSubtitle's entry when only that view is absent.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                    rootView
                        .getResources()
                        .getResourceName(id)
                )
            );
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();

        // Requests a light status bar, unlike the member screen, to go with the primary-colored
        // title.
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // Title and back button are set before the router check, so they appear even when the rest
        // of the setup is skipped.
        titleBar.setTitle(getString(R.string.promo_award_title));
        titleBar.setTitleColor(getColor(R.color.member_text_primary));
        titleBar.addBackButton();

        // 确认路由已初始化
        if (Router.initialized) {
            if (Router.instance == null) {
                synchronized (Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }
                }
            }

            // 自动注入参数
            Router.autowire(this);

            // 设置标题文本
            ((PromoAwardBinding) binding).tvHeading.setText(
                getString(R.string.promo_award_heading, (String) inviteCode.getValue()));

            // 获取原始字符串并创建SpannableString
            var text = getString(R.string.promo_award_subtitle);

            // The span string wraps the same text, so indices found in text map directly onto
            // spannableString.
            SpannableString spannableString = new SpannableString(text);

            // 获取强调色资源值
            int accent = getColor(R.color.member_accent);

            // 要高亮显示的文本数组，包含两个特定字符串
            List<String> targets = Arrays.asList(new String[]{
                getString(R.string.promo_award_subtitle_highlight_duration),
                getString(R.string.promo_award_subtitle_highlight_traffic)
            });

            // 遍历所有需要高亮的文本进行设置
            for (String target : targets) {
                // 查找目标文本第一次出现的位置
                int start = StringsKt.indexOf(text, target, 0, false);

                // 循环查找并设置所有出现的目标文本
                while (start >= 0) {
                    // The next search starts at end, so matches never overlap. Example: text
                    // "abXYabXY" with target "XY" yields spans 2–4 and 6–8, then indexOf returns
                    // -1 and the loop stops.
                    int end = start + target.length();

                    // 设置指定范围的文本颜色
                    spannableString.setSpan(
                        new ForegroundColorSpan(accent),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    // 查找下一个目标文本的位置
                    start = StringsKt.indexOf(text, target, end, false);
                }
            }

            // 更新副标题文本
            ((PromoAwardBinding) binding).tvSubtitle.setText(spannableString);

            // 启动协程任务
            PromoAwardTask.start(this, 0);
            // The three jobs differ only by the index passed to PromoAwardTask.start.
            PromoAwardTask.start(this, 1);
            PromoAwardTask.start(this, 2);

            PromoAwardBinding promoBinding = (PromoAwardBinding) binding;
            // The code container and copy button get listener indices 0 and 1; the link and QR
            // invite buttons get 2 and 3.
            promoBinding.codeContainer.setOnClickListener(new PromoAwardClickListener(this, 0));
            promoBinding.btnCopyCode.setOnClickListener(new PromoAwardClickListener(this, 1));
            promoBinding.btnLinkInvite.setOnClickListener(new PromoAwardClickListener(this, 2));
            promoBinding.btnQrInvite.setOnClickListener(new PromoAwardClickListener(this, 3));

            // source was filled by Router.autowire above. The simulated click comes after the
            // listeners are attached, so the link-invite handler actually runs.
            if (Objects.equals(source, "share")) {
                ((PromoAwardBinding) binding).btnLinkInvite.performClick();
            }
            return;
        }

        // Without an initialized router only the title bar is set up; the heading, subtitle, tasks
        // and listeners are skipped.
        Logger2.error("Router::Init::Invoke init(context) first!");
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onDestroy() {
        // Removal happens before super.onDestroy so the queued runnable is dropped while the
        // activity is torn down.
        if (null != pendingRunnable) {
            mainHandler.removeCallbacks(pendingRunnable);
        }

        super.onDestroy();
    }

    /**
     * 将dp单位转换为px单位
     *
     * @param dp 需要转换的dp值
     * @return 转换后的px值
     */
    public final int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (
            int)(dp * getResources ().getDisplayMetrics() . density + 0.5f
        );
    }

}
