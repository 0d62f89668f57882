package unnamed;

import com.at.welnonix.member.promo.entity.RewardRecordData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A reward record of the server as the promotion screen's list shows it. */
public final class RewardRecordMapper {
    private RewardRecordMapper() {
    }

    public static TimestampedItem toRecordItem(RewardRecordData record) {
        String title = record.getRemark().trim().isEmpty() ? record.getRewardType() : record.getRemark();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(record.getCreatedAt()));
        return new TimestampedItem(record.getId(), title, time, record.getCreatedAt());
    }
}
