/* STAND-IN backend: the Mail area's endpoints (see Backend). */
package backend;

final class MailApi {
    static void register(Backend b) {
    }
}
