/*
 * Holds a decoder name, an old and a new format and two int codes, all checked at construction. It
 * gives value equality over all five fields and a matching hash.
 */
package app.playback;

import android.text.TextUtils;

import checks.Checks;
import media.MediaFormat;

public final class ReuseEvaluation {
    public final String decoderName;
    public final int discardReasons;
    public final MediaFormat newFormat;
    public final MediaFormat oldFormat;
    public final int result;

    public ReuseEvaluation(String decoderName, MediaFormat oldFormat, MediaFormat newFormat, int result, int discardReasons) {
        // At most one of result and discardReasons may be nonzero: result 2 with discardReasons 0
        // passes, while both nonzero throws. The name must be non-empty and both formats non-null.
        Checks.checkArgument(result == 0 || discardReasons == 0);
        Checks.checkArgument(!TextUtils.isEmpty(decoderName));
        this.decoderName = decoderName;
        oldFormat.getClass();
        this.oldFormat = oldFormat;
        newFormat.getClass();
        this.newFormat = newFormat;
        this.result = result;
        this.discardReasons = discardReasons;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ReuseEvaluation.class != obj.getClass()) {
            return false;
        }
        ReuseEvaluation reuseEvaluation = (ReuseEvaluation) obj;
        return this.result == reuseEvaluation.result && this.discardReasons == reuseEvaluation.discardReasons && this.decoderName.equals(reuseEvaluation.decoderName) && this.oldFormat.equals(reuseEvaluation.oldFormat) && this.newFormat.equals(reuseEvaluation.newFormat);
    }

    @Override
    public final int hashCode() {
        // Only fields that equals compares feed the hash, so equal objects hash alike. With result
        // 0 and discardReasons 0, the seed passed to combine is (527*31+0)*31 = 506447.
        return this.newFormat.hashCode() + ((this.oldFormat.hashCode() + HashUtil.combine((((this.result + 527) * 31) + this.discardReasons) * 31, 31, this.decoderName)) * 31);
    }
}
