package unnamed;

import com.at.welnonix.export.member.IMemberService;

/** The member service, through the router's lookup by interface (null until its module is in). */
public final class MemberServiceLocator {
    private MemberServiceLocator() {
    }

    public static IMemberService get() {
        return (IMemberService) Router.getService(IMemberService.class);
    }
}
