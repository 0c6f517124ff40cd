/*
 * Builds an in-memory tree of complaint departments, their categories and their subcategories,
 * plus a flat list of locality names, all parsed from fixed "TITLE,id" strings. The constructor
 * runs six per-department builders and then the locality parser. Each builder turns its title
 * arrays into CompSubCategoryItem arrays, wraps them in CompCategoryItem objects and appends one
 * CompDepartmentItem to departments. Callers read the public departments and locations lists once
 * construction has finished, and every new instance repeats all of this parsing.
 */
package dallelor.chdfood.com.smartchandigarh.mcccomplaint;

import java.util.ArrayList;

public class CompHelper {
	
	// Each entry is "TITLE,id".
	private static final String[] departmentsTitles
	= {
		"WATER SUPPLY & SEWERAGE,1",
		"BUILDING & ROADS,2",
		"HORTICULTURE,3",
		"ELECTRICAL,4",
		"ENFORCEMENT,5",
		"HEALTH & SANITATION,6"
	};
	
	/**
	 * Categories of department 0. Position i here is paired with a particular subcategory array
	 * inside createWaterSupplyAndSewerage by position, not by id.
	 */
	private static final String[] categoriesTitleA
	= {
	  "WATER SUPPLY,1",
	  "METERING,2",
	  "SEWERAGE,3",
	  "STORM WATER DRAINAGE,4"
	};
	
	private static final String[] categoriesTitleB
	= {
		"ROADS,5"
    };
	
	private static final String[] categoriesTitleC
	= {
		"HORTICULTURE,6"
	};
	
	private static final String[] categoriesTitleD
	= {
		"STREET LIGHTING,7"
	};
	
	private static final String[] categoriesTitleE
	= {
		"TEMPORARY ENCROACHMENT,8",
		"ADVERTISEMENT,15"
	};
	
	/**
	 * Five categories for the last department, with ids 10 to 14. Id 9 appears in no category
	 * list, so category ids are not array positions.
	 */
	private static final String[] categoriesTitleF
	= {
		"SANITATION,10",
		"REMOVAL OF DEAD ANIMALS,11",
		"MEAT HYGIENE,12",
		"STRAY CATTLE,13",
		"STRAY DOGS,14"
	};
	
	
	/**
	 * Subcategories of WATER SUPPLY. Id 2 is absent because ids are read from the text rather than
	 * counted.
	 */
	private static final String[] subCategoriesTitleA
	= {
			 "LEAKAGE,1",                  
		     "MUDDY WATER,3",              
		     "NO WATER,4"
	};
	
	private static final String[] subCategoriesTitleB
	= {
		"DEFECTIVE METER,5",
		"METER LEAKAGE,6"
	};
	
	private static final String[] subCategoriesTitleC
	= {
		"BLOCKAGE,7",                 
		"OVER FLOWING,8",             
		"MANHOLE COVER MISSING,9"    
    };
	
	/**
	 * MANHOLE COVER MISSING appears here with id 11 and in subCategoriesTitleC with id 9, so only
	 * the id tells the two apart.
	 */
	private static final String[] subCategoriesTitleD
	= {
		"ROAD GULLI COVER MISSING,10",
		"MANHOLE COVER MISSING,11",
		"ROAD GULLI BLOCKED,12",
		"DRAINAGE PROBLEM,13"
	};
	
	/**
	 * Used for the single ROADS category. The first entry's id 38 is out of sequence, and the
	 * built list follows array order, not id order.
	 */
	private static final String[] subCategoriesTitleE
	= {
		"PAVEMENT DAMAGE,38",
		"WATER STAGNATION IN FRONT OF HOUSE,14",
		"POT HOLES IN FRONT OF HOUSE,15",
		"PIT DUG UP NOT FILLED IN FRONT OF HOUSE,16"
	};
	
	/**
	 * The trailing comma after the last entry is legal Java and adds no element, so this array has
	 * five entries.
	 */
	private static final String[] subCategoriesTitleF
	= {
		"CUTTING OF GRASS IN THE PARK,17",
		"PLAY EQUIPMENT BROKEN IN THE PARK,18",
		"RAILING BROKEN IN THE PARK,19",
		"CLEANING OF WILD GROWTH ON ROAD BERM,20",
		"PRUNING OF TREE,22",
	};
	
	private static final String[] subCategoriesTitleG
	= {
		"STREET LIGHT ON ROAD NOT WORKING,23",
		"LIGHTS IN THE GREEN BELT NOT WORKING,24",
		"STREET LIGHTS HAVE NOT BEEN SWITCHED OFF,25",
		"LIGHTS IN THE GREEN BELT NOT SWITCHED OFF,26",
		"STREET LIGHT POLE ON THE ROAD DAMAGED,27"
	};
	
	/**
	 * TEMPORARY ENCROACHMENT is also the title of category 8, so matching on a title cannot tell
	 * this category from its subcategory.
	 */
	private static final String[] subCategoriesTitleH
	= {
		"TEMPORARY ENCROACHMENT,28"
	};
	
	private static final String[] subCategoriesTitleI
	= {
		"STREET SWEEPING,29",
		"GARBAGE REMOVAL,30",
		"REMOVAL OF DRY LEAVES,31"
	};
	
	private static final String[] subCategoriesTitleJ
	= {
		"REMOVE DEAD ANIMALS,32"
	};
	
	private static final String[] subCategoriesTitleK
	= {
		"UNAUTHORIZED SLAUGHTERING OF ANIMALS,33",
		"SALE OF UNAUTHORIZED/STALE MEAT,34",
		"ISSUE OF LICENCE FOR SALE OF MEAT,35"
	};
	
	private static final String[] subCategoriesTitleL
	= {
		"STRAY CATTLE MENACE,36"
	};
	
	private static final String[] subCategoriesTitleM
	= {
		"STERILIZATION OF DOGS,37",
		"DOG MENCE,40"
	};
	
	/**
	 * Paired with ADVERTISEMENT, the second Enforcement category, even though it is declared after
	 * the Health and Sanitation lists.
	 */
	private static final String[] subCategoriesTitleN
	= {
		"ILLEGAL ADVERTISEMENT,39"
	};
	
	
	
	
	/**
	 * Comma-separated locality names that createLocations splits. As an instance field it is
	 * initialized before the constructor body runs, which createLocations relies on. Each "IND. "
	 * piece joins the following " AREA ..." piece into one name with two spaces after the dot,
	 * because split does not trim.
	 */
	private  
    String   
    locatonsString ="SECTOR-1,SECTOR-2,SECTOR-3,SECTOR-4,SECTOR-5,SECTOR-6,SECTOR-7,SECTOR-8,SECTOR-9,SECTOR-10,ATTAWA,SECTOR-11,SECTOR-12,SECTOR-14,SECTOR-15,SECTOR-16,SECTOR-17,SECTOR-18,SECTOR-19,SECTOR-20,SECTOR-21,SECTOR-22,SECTOR-23,SECTOR-24,SECTOR-25,SECTOR-26,SECTOR-27,SECTOR-28,SECTOR-29,SECTOR-30,SECTOR-31,SECTOR-32,SECTOR-33,SECTOR-34,SECTOR-35,SECTOR-36,SECTOR-37,SECTOR-38,SECTOR-38-WEST,SECTOR-39,SECTOR-40,SECTOR-41,SECTOR-42,SECTOR-43,SECTOR-44,SECTOR-45,SECTOR-46,SECTOR-47,SECTOR-48,SECTOR-49,SECTOR-50,SECTOR-51,SECTOR-52,SECTOR-53,SECTOR-54,SECTOR-55,SECTOR-56,SECTOR-61,BADEHRI,BURAIL,BUTRELA,DADU MAJRA,DHANAS,GRAIN MARKET,HALLO MAJRA,IND. "
    + " AREA PHASE-I,IND. "
    + " AREA PHASE-II,INDIRA COLONY,KAJHERI,KHUDA LAHORA,MALOYA,MANIMAJRA,MAULI JAGRAN,MODERN HOUSING COMPLEX MANIMAJRA,PALSORA,PIPLIWALA TOWN,RAM DARBAR,SHIVALIK ENCLAVE,TIMBER MARKET,TRANSPORT AREA";
	/**
	 * Filled in constructor order, so index i holds the department built from
	 * departmentsTitles[i], from 0 (WATER SUPPLY & SEWERAGE) through 5 (HEALTH & SANITATION).
	 */
	public ArrayList<CompDepartmentItem> departments = new ArrayList<CompDepartmentItem>();
	/**
	 * Holds locality names in the order they appear in locatonsString.
	 */
	public ArrayList<String> locations = new ArrayList<String>();

	/**
	 * Reordering these calls reorders departments and breaks the match between a list index and
	 * departmentsTitles. A malformed entry throws NumberFormatException or
	 * ArrayIndexOutOfBoundsException here, and no object is returned.
	 */
	public CompHelper() {

		createWaterSupplyAndSewerage();
		createBuildingsRoads();
		createHorticulture();
		createElectrical();
		createEnforcement();
		createHealthAndSanitation();
		
		createLocations();

	}
	
	private void createLocations() {
		// With no limit argument, split drops trailing empty strings but keeps inner ones, so a
		// doubled comma would add an empty location name.
		String[] locationsArray = locatonsString.split(",");
		for(String location : locationsArray) {
			locations.add(location);
		}
	}

	private void createWaterSupplyAndSewerage() {
		// Sized from the category list, so each of the four slots must be assigned below. An extra
		// category entry without a matching block would leave a null slot.
		CompCategoryItem[] catItems = new CompCategoryItem[categoriesTitleA.length];
		
		CompSubCategoryItem[] subCatItemsA = new CompSubCategoryItem[subCategoriesTitleA.length];

		for (int i = 0; i < subCatItemsA.length; i++) {
			// Each entry is split twice: part 0 becomes the title and part 1 is parsed as the id.
			// For example, "MUDDY WATER,3" gives title MUDDY WATER and id 3. A comma inside a
			// title would push part of the title into the id position and either fail parsing or
			// produce a wrong id.
			subCatItemsA[i] = new CompSubCategoryItem(subCategoriesTitleA[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleA[i].split(",")[1]));
		}
		// Slot 0 pairs WATER SUPPLY (id 1) with the LEAKAGE, MUDDY WATER and NO WATER
		// subcategories. The pairing depends only on position.
		catItems[0] = new CompCategoryItem(categoriesTitleA[0].split(",")[0],
				Integer.parseInt(categoriesTitleA[0].split(",")[1]), subCatItemsA);
		
		CompSubCategoryItem[] subCatItemsB = new CompSubCategoryItem[subCategoriesTitleB.length];

		for (int i = 0; i < subCatItemsB.length; i++) {
			subCatItemsB[i] = new CompSubCategoryItem(subCategoriesTitleB[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleB[i].split(",")[1]));
		}
		// METERING (id 2) gets the two meter subcategories from subCategoriesTitleB.
		catItems[1] = new CompCategoryItem(categoriesTitleA[1].split(",")[0],
				Integer.parseInt(categoriesTitleA[1].split(",")[1]), subCatItemsB);

		CompSubCategoryItem[] subCatItemsC = new CompSubCategoryItem[subCategoriesTitleC.length];

		for (int i = 0; i < subCatItemsC.length; i++) {
			subCatItemsC[i] = new CompSubCategoryItem(subCategoriesTitleC[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleC[i].split(",")[1]));
		}
		// SEWERAGE (id 3) gets subCategoriesTitleC, which includes the id 9 manhole entry.
		catItems[2] = new CompCategoryItem(categoriesTitleA[2].split(",")[0],
				Integer.parseInt(categoriesTitleA[2].split(",")[1]), subCatItemsC);
		
		CompSubCategoryItem[] subCatItemsD = new CompSubCategoryItem[subCategoriesTitleD.length];

		for (int i = 0; i < subCatItemsD.length; i++) {
			subCatItemsD[i] = new CompSubCategoryItem(subCategoriesTitleD[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleD[i].split(",")[1]));
		}
		// STORM WATER DRAINAGE (id 4) gets subCategoriesTitleD, which includes the id 11 manhole
		// entry.
		catItems[3] = new CompCategoryItem(categoriesTitleA[3].split(",")[0],
				Integer.parseInt(categoriesTitleA[3].split(",")[1]), subCatItemsD);
		
		// departmentsTitles[0] gives title WATER SUPPLY & SEWERAGE and id 1. The department keeps
		// this catItems array itself.
		CompDepartmentItem waterAndSewerage 
		
		
		
			  = new CompDepartmentItem(departmentsTitles[0].split(",")[0],
				Integer.parseInt(departmentsTitles[0].split(",")[1]), catItems);
		departments.add(waterAndSewerage);
	}
	
	private void createBuildingsRoads() {
		CompCategoryItem[] catItems = new CompCategoryItem[categoriesTitleB.length];
		
		// ROADS (id 5) is the only category, and its subcategories come from subCategoriesTitleE,
		// not subCategoriesTitleB.
		CompSubCategoryItem[] subCatItemsA = new CompSubCategoryItem[subCategoriesTitleE.length];

		for (int i = 0; i < subCatItemsA.length; i++) {
			subCatItemsA[i] = new CompSubCategoryItem(subCategoriesTitleE[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleE[i].split(",")[1]));
		}
		catItems[0] = new CompCategoryItem(categoriesTitleB[0].split(",")[0],
				Integer.parseInt(categoriesTitleB[0].split(",")[1]), subCatItemsA);
		
		CompDepartmentItem buildingRoad 
		
		
		
			  = new CompDepartmentItem(departmentsTitles[1].split(",")[0],
				Integer.parseInt(departmentsTitles[1].split(",")[1]), catItems);
		departments.add(buildingRoad);
	}
	
	private void createHorticulture() {
		CompCategoryItem[] catItems = new CompCategoryItem[categoriesTitleC.length];
		
		// Category HORTICULTURE (id 6) takes the five park and tree entries of
		// subCategoriesTitleF.
		CompSubCategoryItem[] subCatItemsA = new CompSubCategoryItem[subCategoriesTitleF.length];

		for (int i = 0; i < subCatItemsA.length; i++) {
			subCatItemsA[i] = new CompSubCategoryItem(subCategoriesTitleF[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleF[i].split(",")[1]));
		}
		catItems[0] = new CompCategoryItem(categoriesTitleC[0].split(",")[0],
				Integer.parseInt(categoriesTitleC[0].split(",")[1]), subCatItemsA);
		
		CompDepartmentItem horticulture 
		
		
		
			  = new CompDepartmentItem(departmentsTitles[2].split(",")[0],
				Integer.parseInt(departmentsTitles[2].split(",")[1]), catItems);
		departments.add(horticulture);
	}
	
	private void createElectrical() {
		CompCategoryItem[] catItems = new CompCategoryItem[categoriesTitleD.length];
		
		// STREET LIGHTING (id 7) takes all five lighting entries of subCategoriesTitleG.
		CompSubCategoryItem[] subCatItemsA = new CompSubCategoryItem[subCategoriesTitleG.length];

		for (int i = 0; i < subCatItemsA.length; i++) {
			subCatItemsA[i] = new CompSubCategoryItem(subCategoriesTitleG[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleG[i].split(",")[1]));
		}
		catItems[0] = new CompCategoryItem(categoriesTitleD[0].split(",")[0],
				Integer.parseInt(categoriesTitleD[0].split(",")[1]), subCatItemsA);
		
		CompDepartmentItem electrical 
		
		
		
		  = new CompDepartmentItem(departmentsTitles[3].split(",")[0],
		Integer.parseInt(departmentsTitles[3].split(",")[1]), catItems);
		departments.add(electrical);
		}
	
	private void createEnforcement() {
		CompCategoryItem[] catItems = new CompCategoryItem[categoriesTitleE.length];
		
		// Slot 0, TEMPORARY ENCROACHMENT (id 8), takes subCategoriesTitleH.
		CompSubCategoryItem[] subCatItemsA = new CompSubCategoryItem[subCategoriesTitleH.length];

		for (int i = 0; i < subCatItemsA.length; i++) {
			subCatItemsA[i] = new CompSubCategoryItem(subCategoriesTitleH[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleH[i].split(",")[1]));
		}
		catItems[0] = new CompCategoryItem(categoriesTitleE[0].split(",")[0],
				Integer.parseInt(categoriesTitleE[0].split(",")[1]), subCatItemsA);
		
		// Slot 1, ADVERTISEMENT (id 15), takes subCategoriesTitleN, so both slots of this
		// two-element array are filled.
		CompSubCategoryItem[] subCatItemsB = new CompSubCategoryItem[subCategoriesTitleN.length];

		for (int i = 0; i < subCatItemsB.length; i++) {
			subCatItemsB[i] = new CompSubCategoryItem(subCategoriesTitleN[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleN[i].split(",")[1]));
		}
		catItems[1] = new CompCategoryItem(categoriesTitleE[1].split(",")[0],
				Integer.parseInt(categoriesTitleE[1].split(",")[1]), subCatItemsB);
		
		CompDepartmentItem enforcement 
		
		
		
		  = new CompDepartmentItem(departmentsTitles[4].split(",")[0],
		Integer.parseInt(departmentsTitles[4].split(",")[1]), catItems);
		departments.add(enforcement);
	}

	private void createHealthAndSanitation() {
		CompCategoryItem[] catItems = new CompCategoryItem[categoriesTitleF.length];
		
		CompSubCategoryItem[] subCatItemsA = new CompSubCategoryItem[subCategoriesTitleI.length];
		for (int i = 0; i < subCatItemsA.length; i++) {
			subCatItemsA[i] = new CompSubCategoryItem(subCategoriesTitleI[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleI[i].split(",")[1]));
		}
		catItems[0] = new CompCategoryItem(categoriesTitleF[0].split(",")[0],
				Integer.parseInt(categoriesTitleF[0].split(",")[1]), subCatItemsA);
		
		CompSubCategoryItem[] subCatItemsB = new CompSubCategoryItem[subCategoriesTitleJ.length];

		for (int i = 0; i < subCatItemsB.length; i++) {
			subCatItemsB[i] = new CompSubCategoryItem(subCategoriesTitleJ[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleJ[i].split(",")[1]));
		}
		catItems[1] = new CompCategoryItem(categoriesTitleF[1].split(",")[0],
				Integer.parseInt(categoriesTitleF[1].split(",")[1]), subCatItemsB);
		
		
		CompSubCategoryItem[] subCatItemsC = new CompSubCategoryItem[subCategoriesTitleK.length];

		for (int i = 0; i < subCatItemsC.length; i++) {
			subCatItemsC[i] = new CompSubCategoryItem(subCategoriesTitleK[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleK[i].split(",")[1]));
		}
		catItems[2] = new CompCategoryItem(categoriesTitleF[2].split(",")[0],
				Integer.parseInt(categoriesTitleF[2].split(",")[1]), subCatItemsC);
		
		
		// STRAY CATTLE (slot 3) has a single subcategory, id 36.
		CompSubCategoryItem[] subCatItemsD = new CompSubCategoryItem[subCategoriesTitleL.length];

		for (int i = 0; i < subCatItemsD.length; i++) {
			subCatItemsD[i] = new CompSubCategoryItem(subCategoriesTitleL[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleL[i].split(",")[1]));
		}
		catItems[3] = new CompCategoryItem(categoriesTitleF[3].split(",")[0],
				Integer.parseInt(categoriesTitleF[3].split(",")[1]), subCatItemsD);
		
		
				
		// STRAY DOGS (slot 4) gets ids 37 and 40.
		CompSubCategoryItem[] subCatItemsE = new CompSubCategoryItem[subCategoriesTitleM.length];
		for (int i = 0; i < subCatItemsE.length; i++) {
			subCatItemsE[i] = new CompSubCategoryItem(subCategoriesTitleM[i].split(",")[0],
					Integer.parseInt(subCategoriesTitleM[i].split(",")[1]));
		}
		catItems[4] = new CompCategoryItem(categoriesTitleF[4].split(",")[0],
				Integer.parseInt(categoriesTitleF[4].split(",")[1]), subCatItemsE);
		
		CompDepartmentItem healAndSanitation 
		
		
			  = new CompDepartmentItem(departmentsTitles[5].split(",")[0],
				Integer.parseInt(departmentsTitles[5].split(",")[1]), catItems);
		// Appended last among the departments, so it sits at index 5 before createLocations runs.
		departments.add(healAndSanitation);
	}
}
