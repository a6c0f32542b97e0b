package com.fenlefen.client.manager;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.EntityType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class groups together information about a single Filter entity type
 * 
 */
@XmlRootElement(name = "Filter")
public class FilterInfo {

	/**
	 * The human readable name of the entity
	 */
	@XmlAttribute(name = "name")
	String name = null;

	/**
	 * A brief description of the entity
	 */
	@XmlAttribute(name = "description")
	String tooltip = null;

	/**
	 * The human readable name of the category in which the entity is shown
	 */
	@XmlAttribute(name = "category")
	String category = null;

	/**
	 * Properties that the filter requires
	 */
	@XmlElement(name = "requiredAttributes")
	protected Set<PropDef> requiredProperties = new HashSet<PropDef>();

	/**
	 * Properties that this filter produces
	 */

	@XmlElement(name = "generatedProperties")
	protected Set<PropDef> generatedProperties = new HashSet<PropDef>();

	/**
	 * Properties that this filter consumes.
	 */

	@XmlElement(name = "consumedProperties")
	protected Set<PropDef> consumedProperties = new HashSet<PropDef>();

	/**
	 * The help IDs are listed in the order addHelpId was called, and a repeated ID is kept twice.
	 */
	@XmlElement(name = "helpIds")
	ArrayList<String> helpIds = new ArrayList<String>();

	/**
	 * The Icon resource ID
	 */
	public String iconId = null;

	/**
	 * The class name for this kind of filter.
	 */
	public String filterClass = null;

	/**
	 * Not bound by the XML annotations, so it is only set when the four-argument constructor is
	 * used.
	 */
	public EntityType entityType = null;

	/**
	 * @return the name for the icon to be rendered for this Filter
	 */
	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getFilterClass() {
		return filterClass;
	}

	public void setFilterClass(String filterClass) {
		this.filterClass = filterClass;
	}

	// Default no arguments
	public FilterInfo() {
	}

	public FilterInfo(EntityType entityType, String category, String name, String tooltip) {

		this.entityType = entityType;
		this.category = category;
		this.name = name;
		this.tooltip = tooltip;

	}

	public void addHelpId(String id) {
		helpIds.add(id);
	}

	public void setAttributes(
		Set<PropDef> requiredProperties,
		Set<PropDef> generatedProperties,
		Set<PropDef> consumedProperties) {

		// The sets are merged into the existing ones, not replaced, so calling this more than once
		// adds up the properties and duplicates are dropped.
		this.requiredProperties.addAll(requiredProperties);
		this.generatedProperties.addAll(generatedProperties);
		this.consumedProperties.addAll(consumedProperties);

	}

	public EntityType getEntityType() {
		return entityType;
	}

}
