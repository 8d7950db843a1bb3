package dordalia.create;

import core.base.BaseModel;

/***
 * This class is a model custom of create game when we choose the choice on list and want to create
 */
public class CreateGameModel extends BaseModel {
    private String name = "";
    /**
     * The constructor always overwrites both fields, so these initial values are never read.
     */
    private int drawableResource = -750511;

    /**
     * Create a model with name and drawable resource
     * @param name the name of item
     * @param drawableResource the drawable resource
     */
    public CreateGameModel(String name, int drawableResource) {
        this.name = name;
        this.drawableResource = drawableResource;
    }

    /**
     * Get the name of item
     * @return the item's name
     */
    public String getName() {
        // Concatenating with "" makes a null name come back as the text "null" instead of null.
        return ""+name;
    }

    /**
     * Get the drawable of item
     * @return the item's drawable resource
     */
    public int getDrawableResource() {
        return drawableResource;
    }
}
