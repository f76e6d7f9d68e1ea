/* STAND-IN backend: the Myself area's endpoints (see Backend). */
package backend;

final class MyselfApi {
    static void register(Backend b) {
    }
}
