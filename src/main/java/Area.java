/*
 * Paints a level's background in two passes and releases the area's remaining monsters into play a
 * few at a time. The constructor builds a one-row strip of 200×41 tiles, all set to tile 1. draw1
 * fills the whole screen with a level-dependent colour, so it must run before draw2. draw2 may
 * spawn a monster, then paints a ground fill and the strip, both scrolled at a fifth of the view
 * offset.
 */
import javax.microedition.lcdui.game.TiledLayer;

public class Area {

	private Midlet_B midlet;
	private TiledLayer tlfon;

	/**
	 * Monsters this area still has to spawn; draw2 lowers it by one per spawn.
	 */
	private int monster_number = 1;
	private int monster_type_max = 1;
	
	public Area(Midlet_B mid, int wight, int level) {
		setMidlet(mid);
		// Two spare columns cover scrolling past the width, e.g. wight 640 gives 2 + 3 = 5
		// columns, 1000 px.
		setTlfon(new TiledLayer(2 + wight / 200, 1, getMidlet().getIC().fon1, 200, 41));
		for (int i = 0; i < 2 + wight / 200; i++) {
			tlfon.setCell(i, 0, 1);
		}
	}

	public void draw1() {
		getMidlet().getDC().geetGraphics().setColor(0x3d5dff);
		// Levels 9 and 10 override the default sky colour set on the line before.
		if (midlet.getLevel() == 9)getMidlet().getDC().geetGraphics().setColor(0xffa29b);
		if (midlet.getLevel() == 10)getMidlet().getDC().geetGraphics().setColor(0x003577);
		getMidlet().getDC().geetGraphics().fillRect(0, 0, getMidlet().getDC().getWidth(), getMidlet().getDC().getHeight());
	}

    public void draw2() {
		// Spawns only when gen returns 1 and this area still holds more pending monsters than are
		// active; the bound passed grows with active monsters and falls with level, e.g. 3 active
		// at level 4 gives 2 + 3 * 6 = 20.
		if (getMidlet().getGR().gen(2 + midlet.getDC().getGame().monster_number * (10 - midlet.getLevel()), 0) == 1
							&& getMonster_number() > getMidlet().getDC().getGame().monster_number) {
			getMidlet().getDC().getGame().crt_mns();
			setMonster_number(getMonster_number() - 1);
		}
		getMidlet().getDC().geetGraphics().setColor(0x850D);
		// The top edge sits 41 px below the strip's top, so the fill starts right at the strip's
		// bottom edge.
		getMidlet().getDC().geetGraphics().fillRect(0,
									-midlet.getDC().game.viewy / 5 + getMidlet().getDC().getGame().maph * 16 / 2 + 41,
												getMidlet().getDC().getWidth(), getMidlet().getDC().getHeight());
		getTlfon().setPosition(-midlet.getDC().game.viewx / 5,
									-midlet.getDC().game.viewy / 5 + getMidlet().getDC().getGame().maph * 16 / 2);
		getTlfon().paint(getMidlet().getDC().geetGraphics());
    }
    
    private Midlet_B getMidlet() {
		return midlet;
	}

	public void setMidlet(Midlet_B mid) {
		this.midlet = mid;
	}

	public TiledLayer getTlfon() {
		return tlfon;
	}

	public void setTlfon(TiledLayer tl) {
		this.tlfon = tl;
	}

	public int getMonster_number() {
		return monster_number;
	}

	public void setMonster_number(int mn) {
		this.monster_number = mn;
	}

	public int getMonster_type_max() {
		return monster_type_max;
	}

	public void setMonster_type_max(int mt) {
		this.monster_type_max = mt;
	}
	
}
