/*
 * Serializable holder for a named set of effects, with public, mutable lists that start empty
 * rather than null. The fixed serialVersionUID keeps previously serialized instances readable
 * while the fields stay compatible.
 */
package com.ixnonor.crafts;

import java.io.Serializable;
import java.util.ArrayList;

public class  EffectsObject implements Serializable
{
    static final long serialVersionUID = 727566175075960653L;
    private String Name;
    public ArrayList<Integer> effectOrder = new ArrayList<Integer>();
    public ArrayList<Integer> resourceIds = new ArrayList<Integer>();
    public ArrayList<Integer> intensity_values = new ArrayList<Integer>();
    public ArrayList<Integer> percentageAdjuster = new ArrayList<Integer>();
    public ArrayList<Float> intensity_values_float = new ArrayList<Float>();
    public ArrayList<String> mEffectCode = new ArrayList<String>();

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


}
