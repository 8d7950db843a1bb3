/*
 * Pairs a message id with the full text sent under it.
 */
package dordalia.connect;

public class SendModel {
    public String id = null;
    public String send = null;

    public SendModel(String id, String send) {
        this.id = id;
        this.send = send;
    }
}
