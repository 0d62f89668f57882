/*
 * Immutable value describing a slide captcha: an id, the background image bytes, a tile image with
 * its x and y position, and an expiry value. equals and hashCode compare the byte arrays by
 * content, so two instances built from separate arrays with equal bytes are equal. expireTime is
 * left out of both methods, so captchas that differ only in expiry compare equal and hash alike.
 */
package unnamed;

import java.util.Arrays;

public final class CaptchaInfo {
    public final String captchaId;
    public final CaptchaType type;
    public final long expireTime;
    public final byte[] image;
    public final byte[] tileImage;
    public final int tileX;
    public final int tileY;

    /**
     * type is always SLIDE whatever the arguments. The getClass call makes a null id fail here
     * with a NullPointerException, which hashCode relies on when it calls captchaId.hashCode().
     */
    public CaptchaInfo(String str, byte[] bArr, long j, byte[] bArr2, int i, int i2) {
        str.getClass();
        this.captchaId = str;
        this.image = bArr;
        this.type = CaptchaType.SLIDE;
        this.expireTime = j;
        this.tileImage = bArr2;
        this.tileX = i;
        this.tileY = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        Class cls;
        if (this != obj) {
            if (obj != null) {
                cls = obj.getClass();
            } else {
                cls = null;
            }
            // A null argument yields a null class and fails this check, so the cast below only
            // ever sees a CaptchaInfo.
            if (!CaptchaInfo.class.equals(cls)) {
                return false;
            }
            obj.getClass();
            CaptchaInfo captchaInfo = (CaptchaInfo) obj;
            if (!java.util.Objects.equals(this.captchaId, captchaInfo.captchaId)) {
                return false;
            }
            if (!Arrays.equals(this.image, captchaInfo.image)) {
                return false;
            }
            // tileImage may be null on either side: two nulls match, and exactly one null makes
            // the instances unequal.
            byte[] bArr = captchaInfo.tileImage;
            byte[] bArr2 = this.tileImage;
            if (bArr2 != null) {
                if (bArr == null || !Arrays.equals(bArr2, bArr)) {
                    return false;
                }
            } else if (bArr != null) {
                return false;
            }
            if (this.tileX != captchaInfo.tileX || this.tileY != captchaInfo.tileY || this.type != captchaInfo.type) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        // Each field is folded in with the usual multiply-by-31 scheme. A null tileImage
        // contributes 0, matching the null handling in equals.
        int hashCode = this.captchaId.hashCode() * 31;
        byte[] bArr = this.image;
        int hashCode2 = Arrays.hashCode(bArr) + hashCode;
        byte[] bArr2 = this.tileImage;
        if (bArr2 != null) {
            i = Arrays.hashCode(bArr2);
        } else {
            i = 0;
        }
        int hashCode3 = ((((((hashCode2 * 31) + i) * 31) + this.tileX) * 31) + this.tileY) * 31;
        return hashCode3 + this.type.hashCode();
    }

    @Override
    public final String toString() {
        // Arrays are printed element by element. The answer, question, challenge and extraData
        // slots have no backing field and print as the literal text null.
        String arrays = Arrays.toString(this.image);
        String arrays2 = Arrays.toString(this.tileImage);
        StringBuilder sb = new StringBuilder();
        sb.append("CaptchaInfo(id=");
        sb.append(this.captchaId);
        sb.append(", image=");
        sb.append(arrays);
        sb.append(", answer=");
        sb.append((String) null);
        sb.append(", question=");
        sb.append((String) null);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", expireTime=");
        sb.append(this.expireTime);
        sb.append(", challenge=");
        sb.append((String) null);
        sb.append(", extraData=");
        sb.append((String) null);
        sb.append(", tileImage=");
        sb.append(arrays2);
        sb.append(", tileX=");
        sb.append(this.tileX);
        sb.append(", tileY=");
        sb.append(this.tileY);
        sb.append(")");
        return sb.toString();
    }
}
