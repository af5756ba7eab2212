/*
 * Lists shop item identifiers as plain constants with no data or behaviour; several names match
 * spell commands such as Heal, Storm and TP.
 */
package me.alex.Info;

public enum ShopItems {
	Armageddon,
	Blink,
	Cloak,
	Colors,
	DCCreeper,
	DCSkeleton,
	DCSpider,
	DCGiant,
	DCSlime,
	DCGhast,
	DCPigman,
	DCEnderman,
	DCCavespider,
	DCSilverfish,
	DCBlaze,
	DCMagmacube,
	DCEnderdragon,
	DCPig,
	DCSheep,
	DCCow,
	DCChicken,
	DCSquid,
	DCWolf,
	DCMooshroom,
	DCSnowgolem,
	DCVillager,
	DCCat,
	DCOcelot,
	DCIrongolem,
	EXP,
	FactionPower,
	Heal,
	Shout,
	Storm,
	Strike,
	TP
}
