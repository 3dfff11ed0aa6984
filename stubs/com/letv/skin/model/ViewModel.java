// Stand-in for the Letv player skin's ViewModel (served by no registry): the model a skin view shows.
package com.letv.skin.model;

public class ViewModel {
}
