/* STAND-IN backend: the Contact area's endpoints (see Backend). */
package backend;

final class ContactApi {
    static void register(Backend b) {
    }
}
