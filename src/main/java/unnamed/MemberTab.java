package unnamed;

/** The two tabs of the member centre: plans and traffic packages. */
public enum MemberTab {
    PLAN,
    TRAFFIC
}
