/* STAND-IN backend: the Task area's endpoints (see Backend). */
package backend;

final class TaskApi {
    static void register(Backend b) {
    }
}
