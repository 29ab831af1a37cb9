/*
 * Empty package-private class with no members or behavior.
 */
package com.example.zzb.livewallpaper.https;

class EmptyMarker {
}
