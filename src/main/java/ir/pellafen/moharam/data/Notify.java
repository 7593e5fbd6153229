/*
 * Record of an id, title, message and link; two instances are equal when their ids match.
 */
package ir.pellafen.moharam.data;

public class Notify {
	public long id;
	public String title;
	public String message;
	public String link;
	
	public Notify(long id, String title, String message, String link) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.link = link;
	}
	
	@Override
	public boolean equals(Object o) {
		return ((Notify)o).id == this.id;
	}
}
