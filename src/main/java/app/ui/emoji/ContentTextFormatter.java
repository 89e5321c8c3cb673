/*
 * Turns bracketed emoji keys in text into inline image spans. A static, insertion-ordered map from
 * key to drawable resource id backs both replaceEmoji, which scans a string for keys and overlays
 * each known one with a scaled bitmap, and createEmojiSpan, which builds a span for the key at a
 * given position in a map's iteration order. loadScaledBitmap decodes the resource and scales it
 * to the requested size multiplied by the value from DeviceInfo.getDensity.
 */
package app.ui.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.brisatia.mobile.utils.DeviceInfo;

public class ContentTextFormatter {

    // emoji text key -> image resource id
    public static final Map<String, Integer> emojiMap = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this insertion order, and that order decides the index used by
        // createEmojiSpan, so reordering these lines changes which key each index maps to.
        emojiMap.put("[微笑]", 2131623936);
        emojiMap.put("[撇嘴]", 2131623953);
        emojiMap.put("[色]", 2131623964);
        emojiMap.put("[发呆]", 2131623975);
        emojiMap.put("[得意]", 2131623986);
        emojiMap.put("[流泪]", 2131623997);
        emojiMap.put("[害羞]", 2131624008);
        emojiMap.put("[闭嘴]", 2131624019);
        emojiMap.put("[睡]", 2131624030);
        emojiMap.put("[大哭]", 2131623937);
        emojiMap.put("[尴尬]", 2131623944);
        emojiMap.put("[发怒]", 2131623945);
        emojiMap.put("[调皮]", 2131623946);
        emojiMap.put("[呲牙]", 2131623947);
        emojiMap.put("[惊讶]", 2131623948);
        emojiMap.put("[难过]", 2131623949);
        emojiMap.put("[酷]", 2131623950);
        emojiMap.put("[冷汗]", 2131623951);
        emojiMap.put("[抓狂]", 2131623952);
        emojiMap.put("[吐]", 2131623954);
        emojiMap.put("[偷笑]", 2131623955);
        emojiMap.put("[愉快]", 2131623956);
        emojiMap.put("[白眼]", 2131623957);
        emojiMap.put("[傲慢]", 2131623958);
        emojiMap.put("[饥饿]", 2131623959);
        emojiMap.put("[困]", 2131623960);
        emojiMap.put("[惊恐]", 2131623961);
        emojiMap.put("[流汗]", 2131623962);
        emojiMap.put("[憨笑]", 2131623963);
        emojiMap.put("[悠闲]", 2131623965);
        emojiMap.put("[奋斗]", 2131623966);
        emojiMap.put("[咒骂]", 2131623967);
        emojiMap.put("[疑问]", 2131623968);
        emojiMap.put("[嘘]", 2131623969);
        emojiMap.put("[晕]", 2131623970);
        emojiMap.put("[疯了]", 2131623971);
        emojiMap.put("[衰]", 2131623972);
        emojiMap.put("[骷髅]", 2131623973);
        emojiMap.put("[敲打]", 2131623974);
        emojiMap.put("[再见]", 2131623976);
        emojiMap.put("[擦汗]", 2131623977);
        emojiMap.put("[抠鼻]", 2131623978);
        emojiMap.put("[鼓掌]", 2131623979);
        emojiMap.put("[糗大了]", 2131623980);
        emojiMap.put("[坏笑]", 2131623981);
        emojiMap.put("[左哼哼]", 2131623982);
        emojiMap.put("[右哼哼]", 2131623983);
        emojiMap.put("[哈欠]", 2131623984);
        emojiMap.put("[鄙视]", 2131623985);
        emojiMap.put("[委屈]", 2131623987);
        emojiMap.put("[快哭了]", 2131623988);
        emojiMap.put("[阴险]", 2131623989);
        emojiMap.put("[亲亲]", 2131623990);
        emojiMap.put("[吓]", 2131623991);
        emojiMap.put("[可怜]", 2131623992);
        emojiMap.put("[菜刀]", 2131623993);
        emojiMap.put("[西瓜]", 2131623994);
        emojiMap.put("[啤酒]", 2131623995);
        emojiMap.put("[篮球]", 2131623996);
        emojiMap.put("[乒乓]", 2131623998);
        emojiMap.put("[咖啡]", 2131623999);
        emojiMap.put("[饭]", 2131624000);
        emojiMap.put("[猪头]", 2131624001);
        emojiMap.put("[玫瑰]", 2131624002);
        emojiMap.put("[凋谢]", 2131624003);
        emojiMap.put("[嘴唇]", 2131624004);
        emojiMap.put("[爱心]", 2131624005);
        emojiMap.put("[心碎]", 2131624006);
        emojiMap.put("[蛋糕]", 2131624007);
        emojiMap.put("[闪电]", 2131624009);
        emojiMap.put("[炸弹]", 2131624010);
        emojiMap.put("[刀]", 2131624011);
        emojiMap.put("[足球]", 2131624012);
        emojiMap.put("[瓢虫]", 2131624013);
        emojiMap.put("[便便]", 2131624014);
        emojiMap.put("[月亮]", 2131624015);
        emojiMap.put("[太阳]", 2131624016);
        emojiMap.put("[礼物]", 2131624017);
        emojiMap.put("[拥抱]", 2131624018);
        emojiMap.put("[强]", 2131624020);
        emojiMap.put("[弱]", 2131624021);
        emojiMap.put("[握手]", 2131624022);
        emojiMap.put("[胜利]", 2131624023);
        emojiMap.put("[抱拳]", 2131624024);
        emojiMap.put("[勾引]", 2131624025);
        emojiMap.put("[拳头]", 2131624026);
        emojiMap.put("[差劲]", 2131624027);
        emojiMap.put("[爱你]", 2131624028);
        emojiMap.put("[NO]", 2131624029);
        emojiMap.put("[OK]", 2131624031);
        emojiMap.put("[爱情]", 2131624032);
        emojiMap.put("[飞吻]", 2131624033);
        emojiMap.put("[跳跳]", 2131624034);
        emojiMap.put("[发抖]", 2131624035);
        emojiMap.put("[怄火]", 2131624036);
        emojiMap.put("[转圈]", 2131624037);
        emojiMap.put("[磕头]", 2131624038);
        emojiMap.put("[回头]", 2131624039);
        emojiMap.put("[跳绳]", 2131624040);
        emojiMap.put("[投降]", 2131623938);
        emojiMap.put("[激动]", 2131623939);
        emojiMap.put("[乱舞]", 2131623940);
        emojiMap.put("[献吻]", 2131623941);
        emojiMap.put("[左太极]", 2131623942);
        emojiMap.put("[右太极]", 2131623943);
    }

    /**
     * Returns the shared map itself, so changes made by a caller affect every later replaceEmoji
     * call.
     */
    public static Map<String, Integer> getEmojiMap() {
        return emojiMap;
    }

    public static CharSequence replaceEmoji(Context context, String content, int emoticonSize) {
        // Null or empty content is returned as is, without being wrapped in a SpannableString.
        if (content != null && !TextUtils.isEmpty(content)) {
            SpannableString spannableString = SpannableString.valueOf(content);
            // The pattern matches the shortest run of non-space characters between brackets, so
            // "[微笑][色]" yields two matches rather than one; text with no such run gets no spans.
            Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                String key = matcher.group(0);
                int start = matcher.start();
                int end = matcher.end();
                // Matches of 8 or more characters, brackets included, are skipped before the map
                // lookup: "[糗大了]" is 5 long and is looked up, while unknown keys of any length
                // stay plain text.
                if (end - start < 8 && emojiMap.containsKey(key)) {
                    int resId = emojiMap.get(key);
                    Bitmap bitmap = loadScaledBitmap(context, resId, emoticonSize, emoticonSize);
                    if (bitmap != null) {
                        ImageSpan imageSpan = new ImageSpan(context, bitmap);
                        // The span covers exactly the matched key, so the string still holds the
                        // key text while the image is drawn in its place.
                        spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return spannableString;
        } else {
            return content;
        }
    }

    public static SpannableString createEmojiSpan(Context context, Map<String, Integer> faceMap, int index) {
        List<String> keys = new ArrayList<>();
        keys.addAll(faceMap.keySet());
        // index is a position in the map's iteration order and must lie between 0 and size minus
        // 1; the span uses a fixed size of 18 before density scaling.
        String key = keys.get(index);
        SpannableString ss = new SpannableString(key);
        int resId = faceMap.get(key);
        Bitmap bitmap = loadScaledBitmap(context, resId, 18, 18);
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        ss.setSpan(imageSpan, 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static Bitmap loadScaledBitmap(Context context, int resId, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        // Target size in pixels: with w 18 and a density of 3 the bitmap becomes 54 by 54, any
        // fraction being cut off by the int cast. Scale factors are computed per axis, so a
        // non-square source is stretched to the requested shape.
        int width = (int) (w * DeviceInfo.getDensity(context));
        int height = (int) (h * DeviceInfo.getDensity(context));
        // 计算缩放比例
        float scaleWidth = ((float) width) / bitmap.getWidth();
        float scaleHeight = ((float) height) / bitmap.getHeight();

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // With a 120-pixel source and a 54-pixel target the factor is 0.45 on each axis;
        // createBitmap applies it with filtering enabled by the true argument.
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return newBitmap;
    }
}
