/* STAND-IN backend: the mail lists (groups, tags, drafts, dustbin, address book)'s endpoints (see Backend). */
package backend;

final class MailListApi {
    static void register(Backend b) {
    }
}
