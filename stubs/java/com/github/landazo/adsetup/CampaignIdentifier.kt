// Stand-in for the LandaZo ads SDK: the slot of a campaign (row and column) and the size of an ad unit.
package com.github.landazo.adsetup

data class CampaignIdentifier(val row: Int, val column: Int)

data class AdUnitSize(val width: Int, val height: Int)
