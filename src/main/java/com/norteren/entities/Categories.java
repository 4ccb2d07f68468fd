/*
 * Holds one category from a catalogue reply, with its subcategories nested as an array of the
 * inner type. The getters and setters check and convert nothing, so callers get the raw strings.
 */
package com.norteren.entities;

/**
 * A product category with its subcategories. Ids are numbers sent as strings; callers parse
 * them.
 */
public class Categories {
    private String id;
    private String name;
    /**
     * Stays null until it is set or filled from a reply, so callers must check it before
     * iterating.
     */
    private SubCategories[] subCategories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SubCategories[] getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(SubCategories[] subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * A static nested class, so a subcategory can be built without a Categories instance. It
     * carries only an id and a name.
     */
    public static class SubCategories {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
