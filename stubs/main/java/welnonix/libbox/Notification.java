// Stand-in for welnonix.libbox.Notification of the Go VPN core (gomobile binding): a notification
// the core asks the app to show.
package welnonix.libbox;

public final class Notification {
    private final String identifier;
    private final String typeName;
    private final int typeID;
    private final String title;
    private final String subtitle;
    private final String body;
    private final String openURL;

    public Notification(String identifier, String typeName, int typeID, String title, String subtitle, String body, String openURL) {
        this.identifier = identifier;
        this.typeName = typeName;
        this.typeID = typeID;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.openURL = openURL;
    }

    public String getIdentifier() { return identifier; }
    public String getTypeName() { return typeName; }
    public int getTypeID() { return typeID; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getBody() { return body; }
    public String getOpenURL() { return openURL; }
}
