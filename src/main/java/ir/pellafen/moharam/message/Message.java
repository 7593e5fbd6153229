/*
 * Holds one stored message: its numeric id, key, title, body and an unread flag that starts at 1.
 * Two messages are equal when their ids match.
 */
package ir.pellafen.moharam.message;

public class Message {
    public long id;
    public String key;
    public String title;
    public String body;
    public int unread=1;

    public Message(){}
    public Message(long id, String key, String title, String body)
    {
        this.id = id;
        this.key = key;
        this.title = title;
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        return this.id==((Message) o).id;
    }
}
