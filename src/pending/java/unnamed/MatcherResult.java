/*
 * Wraps a regex Matcher and its input. The group list is created on the first getGroups call and
 * cached, so later calls return the same GroupList. getMatchedText returns the whole current
 * match, so the matcher must already have matched, or Matcher.group throws IllegalStateException.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public final class MatcherResult {
    public GroupList groups;
    public final Matcher matcher;
    public final CharSequence input;

    public MatcherResult(Matcher matcher, CharSequence charSequence) {
        charSequence.getClass();
        this.matcher = matcher;
        this.input = charSequence;
    }

    public final List getGroups() {
        if (this.groups == null) {
            this.groups = new GroupList(this);
        }
        GroupList groupList = this.groups;
        groupList.getClass();
        return groupList;
    }

    public final String getMatchedText() {
        String group = this.matcher.group();
        group.getClass();
        return group;
    }
}
