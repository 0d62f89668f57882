/*
 * Defines a kind of notice that has the single constant ANNOUNCEMENT.
 */
package unnamed;

public enum NoticeType {
   ANNOUNCEMENT;

   NoticeType() {
   }
}
