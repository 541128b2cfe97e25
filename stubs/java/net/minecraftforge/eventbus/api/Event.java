// Stand-in for the base class of Forge's events.
package net.minecraftforge.eventbus.api;

public class Event {
}
