/*
 * Tokenizes an XML string in pull style. The constructor copies the text into a zero-terminated
 * char array and places the cursor at the root element. Each call to next() consumes one start
 * tag, end tag, attribute, text or CDATA section, and records it in the current name, value and
 * kind flags that the getters read. The cursor pos and the isInner flag carry over between calls,
 * so whether a bare word becomes an attribute or text depends on whether the previous call left
 * the cursor inside a start tag.
 */
package com.mitetia.common.packet;

class XMLParser
{
  /**
   * One element longer than the input; that last element stays zero and serves as the end marker
   * the scanning loops check.
   */
  private char[] stream = null;
  private int pos = 0;

  /**
   * Set when a start-tag name is followed by a space, so the words that follow are read as
   * attributes; a '>' clears it, and later words are read as text.
   */
  private boolean isInner = false;
  private boolean isAttribute = false;
  private boolean isEndTag = false;
  private boolean isTextNode = false;
  private boolean isCDataNode = false;
  /**
   * Kept across calls: a text node or a "/>" token reports the last name read, which after
   * attributes is the last attribute name.
   */
  private String currentName = null;
  private String currentValue = null;

  /**
   * Scratch character shared by the reader loops.
   */
  private char tc = 0;

  public XMLParser(String xml)
  {
    stream = new char[xml.length() + 1];
    xml.getChars(0, xml.length(), stream, 0);
    // next() reads this '<' as its first character, so anything before "<root" is skipped.
    pos = xml.indexOf("<root");
    if (pos < 0)
      pos = posOfRoot();
  }

  // Finds the first element start tag, skipping any <? ... ?> declarations.
  public int posOfRoot() {
    int pos;
    for (pos = 0; pos < stream.length; pos++) {
      char c = stream[pos];
      // Passes over any character that is not '<'; for "<?xml ...?><a>" the declaration is skipped
      // and the index of the '<' before 'a' is returned, or stream.length when no tag starting
      // with a letter exists.
      if ((c != ' ') && (c != '\t') && (c != '\n') && (c != '\r')) {
        if (c == '<') {
          c = stream[(pos + 1)];
          if (c == '?')
            pos = skipQuestionMark(pos + 2);
          else {
            if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')))
              break;
          }
        }
      }
    }
    return (pos);
  }

  /**
   * Given the index just after "<?", returns the index of the '>' in the next "?>", so the
   * caller's loop increment moves past it.
   */
  public int skipQuestionMark(int p) {
    while ((p < stream.length) && 
      ((stream[p] != '?') || (stream[(p + 1)] != '>'))) {
      p++;
    }
    return (p + 1);
  }

  // Advances to the next node, end tag, attribute or text; returns false at the end of the stream.
  public boolean next() {
    boolean result = false;

    // Only the kind flags are reset here; currentName and isInner keep their values from earlier
    // calls unless overwritten.
    isAttribute = false;
    isEndTag = false;
    isTextNode = false;
    isCDataNode = false;

    if (pos < stream.length) {
      char c;
      for (c = stream[(pos++)]; c != 0; c = stream[(pos++)])
      {
        if ((c != ' ') && (c != '\t') && (c != '\n') && (c != '\r'))
        {
          if (c == '<') {
            // A '<' that is the last input character ends parsing.
            if (stream[pos] == 0) {
              c = 0;
              break;
            }
            if (stream[pos] == '!') {
              if ((pos + 1 < stream.length) && (stream[(pos + 1)] == '-')) {
                // The comment is skipped inside this same call, so comments never produce a token.
                skipNotation();
              } else if ((pos + 1 < stream.length) && 
                (stream[(pos + 1)] == '[')) {
                this.currentValue = 
                  readCDATAText();
                this.isTextNode = true;
                this.isCDataNode = true;
                break;
              }
            } else {
              this.currentValue = null;
              // Consumes the character after '<'; readStartNodeName starts one position back, so
              // that character stays part of the name.
              if (stream[(pos++)] == '/') {
                this.isEndTag = true;
                this.currentName = readEndNodeName();
                break;
              }
              this.currentName = 
                readStartNodeName();
              break;
            }
          }
          else {
            // For "<a x=\"1\"/>" the tokens are start "a", attribute "x", then this end token with
            // isTextNode also set and no value.
            if ((c == '/') && (pos < stream.length) && 
              (stream[pos] == '>')) {
              this.isEndTag = true;
              this.isTextNode = true;
              this.currentValue = null;
              break;
            }

            // Closes the start tag, so the next non-space run is read as a text node.
            if (c == '>') {
              this.isInner = false;
              continue;
            }
            if (!this.isInner) {
              this.isTextNode = true;
              this.currentValue = readTextNode();
              this.currentValue = 
                unescapeNodeText(this.currentValue);
              break;
            }

            this.isAttribute = true;
            this.currentName = readAttrName();
            // With too few characters left for a quoted value, c is zeroed and the call returns
            // false, as at the end of input.
            if (pos + 2 < stream.length) {
              this.currentValue = readAttribute();
              this.currentValue = 
                unescapeAttributeText(this.currentValue);
              break;
            }
            c = 0;
            break;
          }
        }
      }

      // A break that finds a token leaves c at the non-zero character that started it; reaching
      // the end marker, or a branch that zeroes c, yields false.
      if (c != 0) {
        result = true;
      }
    }
    return result;
  }

  /**
   * Null or all-whitespace text comes back unchanged; replaceAll treats its pattern as a regex,
   * but these patterns contain no regex metacharacters.
   */
  private String unescapeNodeText(String text) {
    String unescapedText = text;

    if ((text != null) && (text.trim().length() != 0)) {
      if (unescapedText.indexOf("&lt;") >= 0) {
        unescapedText = unescapedText.replaceAll("&lt;", "<");
      }
      if (unescapedText.indexOf("&gt;") >= 0) {
        unescapedText = unescapedText.replaceAll("&gt;", ">");
      }
      // &amp; last, so that escaped entity text is not unescaped twice
      if (unescapedText.indexOf("&amp;") >= 0) {
        unescapedText = unescapedText.replaceAll("&amp;", "&");
      }
    }

    return unescapedText;
  }

  /**
   * Same as unescapeNodeText, plus &quot;, because attribute values sit inside double quotes.
   */
  private String unescapeAttributeText(String text)
  {
    String unescapedText = text;

    if ((text != null) && (text.trim().length() != 0)) {
      if (unescapedText.indexOf("&lt;") >= 0) {
        unescapedText = unescapedText.replaceAll("&lt;", "<");
      }
      if (unescapedText.indexOf("&gt;") >= 0) {
        unescapedText = unescapedText.replaceAll("&gt;", ">");
      }
      if (unescapedText.indexOf("&quot;") >= 0) {
        unescapedText = unescapedText.replaceAll("&quot;", "\"");
      }
      // &amp; last, so that escaped entity text is not unescaped twice
      if (unescapedText.indexOf("&amp;") >= 0) {
        unescapedText = unescapedText.replaceAll("&amp;", "&");
      }
    }
    return unescapedText;
  }

  private void skipNotation()
  {
    // Starts with pos on the '!' and stops after a '>' whose preceding character is '-', so "<!--
    // x -->" is consumed whole.
    for (this.tc = this.stream[(this.pos++)]; 
      (this.tc != 0) && ((this.tc != '>') || (this.stream[(this.pos - 2)] != '-')); 
      this.tc = this.stream[(this.pos++)]);
  }

  private String readCDATAText()
  {
    // pos is on the '!', so the nine characters starting at pos-1 must be exactly "<![CDATA[".
    if (!new String(this.stream, this.pos - 1, 9).equals("<![CDATA[")) {
      throw new RuntimeException("Invalid DATA begin.");
    }
    // For "<![CDATA[ab]]>", from points at 'a' and the scan stops on the '>' four places later,
    // giving length 4 - 2 = 2, "ab". The content is not unescaped, and the '>' left at pos is
    // skipped on the next call as a tag close.
    int from = this.pos + 8;
    this.pos += 9;
    while (true) {
      if (this.pos >= this.stream.length) {
        throw new RuntimeException("Invalid DATA end.");
      }
      this.pos += 1;
      if ((this.stream[this.pos] == '>') && (this.stream[(this.pos - 1)] == ']') && (this.stream[(this.pos - 2)] == ']'))
        break;
    }
    return new String(this.stream, from, this.pos - from - 2);
  }

  private String readTextNode()
  {
    // Starts at the character next() already consumed, scans past the next '<', then steps back so
    // pos sits on it. Trailing whitespace stays in the value.
    int from = this.pos - 1;
    while ((this.pos < this.stream.length) && (this.stream[(this.pos++)] != '<'));
    this.pos -= 1;
    return new String(this.stream, from, this.pos - from);
  }

  private String readAttrName()
  {
    // Stops at a space or '=', so "x=" and "x =" both give "x"; readAttribute then skips to the
    // opening quote.
    int from = this.pos - 1;
    for (this.tc = this.stream[(this.pos++)]; 
      (this.tc != 0) && (this.tc != ' ') && (this.tc != '='); 
      this.tc = this.stream[(this.pos++)]);
    return new String(this.stream, from, this.pos - from - 1).trim();
  }

  private String readStartNodeName()
  {
    int from = this.pos - 1;
    // A space sets isInner because attributes follow. A '/' marks an empty element such as
    // "<br/>", which is reported once as a start with isEndTag true. A ':' moves the start past
    // it, so "<ns:tag>" yields "tag".
    for (this.tc = this.stream[(this.pos++)]; this.tc != 0; this.tc = this.stream[(this.pos++)])
    {
      if (this.tc == ' ') {
        this.isInner = true;
        break;
      }

      if (this.tc == '>') {
        break;
      }if (this.tc == '/') {
        this.isEndTag = true;
        break;
      }if (this.tc == ':') {
        from = this.pos;
      }
    }
    return new String(this.stream, from, this.pos - from - 1).trim();
  }

  private String readEndNodeName()
  {
    // pos is already past "</"; as with start names, only the part after the last ':' is kept.
    int from = this.pos;
    for (this.tc = this.stream[(this.pos++)]; this.tc != 0; this.tc = this.stream[(this.pos++)])
    {
      if (this.tc == '>') {
        this.isInner = false;
        break;
      }
      if (this.tc == ':') {
        from = this.pos;
      }
    }
    return new String(this.stream, from, this.pos - from - 1).trim();
  }

  private String readAttribute()
  {
    // Only double quotes delimit values; the first loop finds the opening quote, the second the
    // closing one, and the raw text between them is returned.
    for (this.tc = this.stream[(this.pos++)]; (this.tc != 0) && (this.tc != '"'); this.tc = this.stream[(this.pos++)]);
    int from = this.pos;
    for (this.tc = this.stream[(this.pos++)]; (this.tc != 0) && (this.tc != '"'); this.tc = this.stream[(this.pos++)]);
    return new String(this.stream, from, this.pos - from - 1);
  }

  String getCurrentValue() {
    return this.currentValue;
  }

  String getCurrentNode() {
    return this.currentName;
  }

  boolean isAttribute() {
    return this.isAttribute;
  }

  boolean isEndTag() {
    return this.isEndTag;
  }

  boolean isTextNode() {
    return this.isTextNode;
  }

  boolean isCDataNode() {
    return this.isCDataNode;
  }

  /**
   * Converts the whole array, so the result ends with the zero end-marker character.
   */
  String getXML() {
    return new String(this.stream);
  }

  /**
   * Prints each token's name and value, then parses the sample 1000 times and reports the total
   * and average milliseconds per parse.
   */
  public static void main(String[] args) throws Exception {
    String xmlTest = 
      "<root><head><createTime>1234567890</createTime><sender/><receiver>地球人都知道</receiver><schemaId>XXOOABC</schemaId><service><handler>Oracle9iService</handler><replyCode>200</replyCode></service></head><base abc=\"123\"><_chinese xzy=\"一二三\">中文</_chinese></base><approve><loop1><loop2><field1>11</field1><field2>12</field2><field3>13</field3></loop2><loop2><field1>21</field1><field2>22</field2><field3>23</field3></loop2><loop2><field1>31</field1><field2>32</field2><field3>33</field3></loop2></loop1></approve><body><form1><tabA><nsrbm>24401424344</nsrbm><nsrmc>李四</nsrmc></tabA></form1><form2><tabX></tabX></form2></body></root>";

    XMLParser parse = new XMLParser(xmlTest);
    while (parse.next()) {
      System.out.println(parse.currentName + ": " + 
        parse.currentValue);
    }

    parse = new XMLParser(xmlTest);
    long timer = System.currentTimeMillis();
    for (int i = 0; i < 1000; i++) {
      parse = new XMLParser(xmlTest);
      while (parse.next());
    }
    timer = System.currentTimeMillis() - timer;
    System.out.println("\nThis total: " + timer + "\t\t\tavg: " + 
      (timer + 0.0D) / 1000.0D);
  }
}
