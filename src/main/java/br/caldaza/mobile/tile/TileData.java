/*
 * Holds a shortcut's configuration, which Gson writes and reads as JSON under each field's
 * SerializedName key. A tile is either empty, built with the position-and-flag constructor, or it
 * carries a title, an icon resource id and an activity class name that getActivityClass resolves
 * by reflection.
 */
package br.caldaza.mobile.tile;

import br.caldaza.mobile.ui.activity.HomeActivity;

import com.google.gson.annotations.SerializedName;

/**
 * Representa a configuração/definição de um atalho
 */
public class TileData {

	@SerializedName("id")
	private int id;
	@SerializedName("title")
	private String title;
	@SerializedName("activityName")
	private String activityName;
	@SerializedName("icon")
	private int icon;
	@SerializedName("position")
	private int position;
	@SerializedName("isTileEmpty")
	private boolean tileEmpty;

	/**
	 * Gives Gson a no-argument constructor to use when reading stored JSON.
	 */
	public TileData() {
	}

	public TileData(int position, boolean tileEmpty) {
		this.position = position;
		this.tileEmpty = tileEmpty;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTileEmpty(boolean tileEmpty) {
		this.tileEmpty = tileEmpty;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setActivityName(String namePackage) {
		this.activityName = namePackage;
	}

	public String getTitle() {
		return title;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}


	public Class getActivityClass() {
		Class<?> clazz;

		// A name that does not resolve to a class falls back to HomeActivity rather than throwing.
		try {
			clazz = Class.forName(activityName);
		} catch (ClassNotFoundException e) {
			clazz = HomeActivity.class;
		}

		return clazz;
	}

	public boolean isTileEmpty() {
		return tileEmpty;
	}
}
