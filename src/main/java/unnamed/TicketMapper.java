/*
 * Converts a ticket item and its message list into a TicketResult for display. Each message
 * becomes a TicketReply with a role taken from its author role string, its attachment URLs and a
 * millisecond timestamp, and the replies are then sorted by creation time. Ticket type and status
 * strings are matched case-insensitively to enums, with unknown values falling back to OTHER and
 * WAITING_SUPPORT. A map from the caller can override the displayed type label.
 */
package unnamed;

import com.at.welnonix.mine.entity.ticket.TicketAttachment;
import com.at.welnonix.mine.entity.ticket.TicketItem;
import com.at.welnonix.mine.entity.ticket.TicketMessageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TicketMapper {
    public static final TicketMapper INSTANCE = new TicketMapper();

    /**
     * response and ticketDetailResponse must be non-null, or the getClass() checks throw
     * NullPointerException; map may be null, and then the label always comes from parseTicketType.
     */
    public static TicketResult toTicketDetail(TicketItem response, List<TicketMessageItem> ticketDetailResponse, Map<String, String> map) {
        response.getClass();
        ticketDetailResponse.getClass();
        List<TicketMessageItem> list = ticketDetailResponse;
        ArrayList<TicketReply> arrayList = new ArrayList<>(list.size());
        for (TicketMessageItem ticketMessageItem : list) {
            ticketMessageItem.getClass();
            String messageId = ticketMessageItem.getId();
            String role = ticketMessageItem.getAuthorRole();
            // Locale.ROOT keeps the lowercasing independent of the device locale, so "ADMIN" still
            // matches "admin" under locales with special casing rules such as Turkish.
            String roleLowerCase = role.toLowerCase(Locale.ROOT);
            roleLowerCase.getClass();
            MessageRole messageRole;
            switch (roleLowerCase) {
                case "cs":
                case "support":
                case "admin":
                case "staff":
                case "customer_service":
                    messageRole = MessageRole.CUSTOMER_SERVICE;
                    break;
                // Any other role, including an unknown or empty one, is treated as the user.
                default:
                    messageRole = MessageRole.USER;
                    break;
            }
            String messageContent = ticketMessageItem.getContent();
            Iterable<TicketAttachment> attachments = ticketMessageItem.getAttachments();
            // 10 is only the starting capacity; the list grows past it.
            ArrayList<String> attachmentUrls = new ArrayList<>(10);
            for (TicketAttachment ticketAttachment : attachments) {
                attachmentUrls.add(ticketAttachment.getUrl());
            }
            long messageCreatedAt = normalizeTime(ticketMessageItem.getCreatedAt());
            String replyPersonNickname = ticketMessageItem.getReplyPersonNickname();
            // A missing nickname becomes an empty string, so every TicketReply built here has a
            // non-null nickname.
            if (replyPersonNickname == null) {
                replyPersonNickname = "";
            }
            arrayList.add(new TicketReply(messageId, messageRole, messageContent, attachmentUrls, messageCreatedAt, replyPersonNickname));
        }
        // sortedWith is stable and returns a new list, so replies with equal timestamps keep the
        // server's order.
        List<TicketReply> messages = kotlin.collections.CollectionsKt.sortedWith(arrayList, java.util.Comparator.comparingLong(TicketReply::getCreatedAt));
        String id = response.getId();
        TicketType type = parseTicketType(response.getType());
        String displayType;
        // The map is keyed by the raw type string, not the lowercased one; a null map or a missing
        // key falls back to the enum's label.
        if (map == null || (displayType = map.get(response.getType())) == null) {
            displayType = parseTicketType(response.getType()).label;
        }
        String strTitle = response.getTitle();
        String content = response.getDescription();
        Iterable<TicketAttachment> arrImages = response.getImages();
        ArrayList<String> arrayList2 = new ArrayList<>(10);
        for (TicketAttachment ticketAttachment : arrImages) {
            arrayList2.add(ticketAttachment.getUrl());
        }
        ArrayList<String> arrayList3 = arrayList2;
        String errorCode = response.getStatus();
        // Status strings are matched in lowercase, so "CLOSED" and "closed" both give CLOSED.
        String lowerCase = errorCode.toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        TicketStatus state;
        switch (lowerCase) {
            case "closed":
                state = TicketStatus.CLOSED;
                break;
            case "in_progress":
            case "processing":
            case "waiting_user":
                state = TicketStatus.WAITING_USER;
                break;
            case "pending":
            case "open":
            case "waiting_support":
            // pending, open, waiting_support and any unrecognised status all become
            // WAITING_SUPPORT.
            default:
                state = TicketStatus.WAITING_SUPPORT;
                break;
        }
        TicketStatus status = state;
        long createdAt = normalizeTime(response.getCreatedAt());
        long updatedAt = normalizeTime(response.getUpdatedAt());
        // closedAt goes through the same normalisation, so 0 stays 0.
        long closedAt = normalizeTime(response.getClosedAt());
        // The reply count comes from the message list, not from any count in the ticket item.
        int size = messages.size();
        boolean canReply = response.getCanReply();
        boolean canClose = response.getCanClose();
        boolean userReplyLocked = response.getUserReplyLocked();
        return new TicketResult(id, type, displayType, strTitle, content, arrayList3, status, createdAt, updatedAt, closedAt, size, messages, canReply, canClose, userReplyLocked);
    }

    // Timestamps given in seconds are converted to milliseconds
    public static long normalizeTime(long j) {
        // Values from 1 to 9,999,999,999 count as seconds, so 1,234,567,890 becomes
        // 1,234,567,890,000; 0, negative values and values of ten billion or more pass through
        // unchanged.
        if (1 <= j && j < 10000000000L) {
            return j * 1000;
        }
        return j;
    }

    /**
     * Matching ignores case. "other" and any unlisted value both return OTHER, "account" returns
     * EXPERIENCE and "subscription" returns SUGGESTION; a null string throws NullPointerException
     * at the getClass() check.
     */
    public static TicketType parseTicketType(String str) {
        str.getClass();
        String lowerCase = str.toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        switch (lowerCase) {
            case "bug":
            case "function":
            case "functional":
            case "function_abnormal":
            case "connection":
                return TicketType.FUNCTION_ABNORMAL;
            case "account":
            case "ux":
            case "usability":
            case "experience":
                return TicketType.EXPERIENCE;
            case "subscription":
            case "suggestion":
            case "feedback":
            case "feature_request":
                return TicketType.SUGGESTION;
            case "billing":
                return TicketType.BILLING;
            case "other":
                return TicketType.OTHER;
            default:
                return TicketType.OTHER;
        }
    }
}
