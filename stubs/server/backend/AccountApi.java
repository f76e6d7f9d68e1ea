/* STAND-IN backend: the Account area's endpoints (see Backend). */
package backend;

final class AccountApi {
    static void register(Backend b) {
    }
}
