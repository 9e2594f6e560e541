package cn.lorvaria.mistyworldbox.data;

/**
 * A banner article: the fields of an article in the list answer.
 */
public class HeaderData extends NewsRaiders {
}
