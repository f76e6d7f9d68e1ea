/* STAND-IN backend: the Customer area's endpoints (see Backend). */
package backend;

final class CustomerApi {
    static void register(Backend b) {
    }
}
