/*
 * Record of an id, a link and an image URL, equal by id alone. getRandomAdv picks one entry
 * uniformly from Settings.getAdvs, which must be non-empty, since nextInt rejects a zero bound.
 */
package ir.pellafen.moharam.data;

import android.content.Context;

import ir.pellafen.moharam.settings.Settings;

import java.util.ArrayList;
import java.util.Random;

public class Adv {
	public long id;
	public String link;
	public String img_url;
	
	public Adv(long id, String link, String img_url) {
		this.id = id;
		this.link = link;
		this.img_url = img_url;
	}
	
	@Override
	public boolean equals(Object o) {
		return ((Adv)o).id == this.id;
	}
	
	public static Adv getRandomAdv(Context context) {
		ArrayList<Adv> advs = Settings.getAdvs(context);
		Random r = new Random();
		int rand = r.nextInt(advs.size());
		
		return advs.get(rand);
	}
}
